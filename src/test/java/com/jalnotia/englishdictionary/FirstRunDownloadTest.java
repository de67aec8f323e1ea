/*
 * Robolectric tests of what the home does on its first launch. It downloads a dictionary chosen by
 * the device locale, registers the languages in Realm, stores the default and fills the
 * random-word card. Two failure paths are covered: offline, which shows a toast, and a server that
 * cannot be reached while online, which shows the update dialog. serverUnreachable points the
 * download host at a closed local port through a system property, and the @After method clears it
 * so later tests reach the server again. languages renders the Realm records as a sorted map
 * string for exact comparison.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.dictionaryOpened;
import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.jalnotia.englishdictionary.database.RealmLanguageHelper;
import com.jalnotia.englishdictionary.flow.activity.ChangeDictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.util.ConfirmDialog;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.FileHelper;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.TreeMap;

/** The first-run dictionary download. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunDownloadTest {

    /**
     * Clears the host override so that a later test in the same JVM downloads normally.
     */
    @After
    public void reachServerAgain() {
        System.clearProperty("stub.host.downloads.example");
    }

    @Test
    public void firstLaunchDownloadsEnglishEnglishOpensItAndShowsARandomWordFromIt() {
        DictionaryActivity home = launch();
        assertTrue(FileHelper.isFile(home, "en-en-v2"));
        // Only en-en-v2 is registered under the default locale, and it is flagged as downloaded.
        assertEquals("{en-en-v2=true}", languages(home));
        assertEquals("en-en-v2", SharedPreferencesControl.getLanguageDefaultFromSharedPreference(home).getLanguageId());
        // A row for apple can only come back if the downloaded database is open as the home's mDB.
        Cursor apple = home.mDB.getWordFromDB("apple");
        assertEquals("7001", apple.getString(0));

        // The card shows the choose-a-language text until the random word arrives from its thread.
        waitFor("a random word", () -> !home.getString(R.string.choose_language).equals(randomWord(home)), 10000);
        // The shown word must exist in the opened database, which ties the card to the downloaded
        // dictionary.
        assertTrue(home.mDB.getWordFromDB(randomWord(home)).getCount() > 0);
    }

    @Test
    @Config(qualifiers = "vi")
    public void vietnameseDeviceRegistersThreeDictionariesAndDownloadsEnglishVietnamese() {
        DictionaryActivity home = dictionaryOpened(Robolectric.buildActivity(DictionaryActivity.class).setup().get());
        // A Vietnamese device registers all three dictionaries but downloads only en-vi, which
        // also becomes the default.
        assertEquals("{en-en-v2=false, en-vi=true, vi-en=false}", languages(home));
        assertEquals("en-vi", SharedPreferencesControl.getLanguageDefaultFromSharedPreference(home).getLanguageId());
        assertEquals("hello", home.mDB.getWordFromDB("hello").getString(1));
    }

    @Test
    public void offlineFirstRunShowsTheNetworkToast() throws IOException {
        // Both the server and the network are cut off. With no active network the home reports the
        // lost connection and stores no file.
        serverUnreachable();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DictionaryActivity home = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        String offline = home.getString(R.string.network_not_connect);
        // The toast comes only after the attempt fails, hence the long wait.
        waitFor("the offline toast", () -> offline.equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(FileHelper.isFile(home, "en-en-v2"));
    }

    @Test
    public void serverErrorOnlineShowsTheUpdateDialogWhoseOkOpensTheChooser() throws IOException {
        // The network is still reported as active here, so a failed download shows the update
        // dialog instead of the offline toast.
        serverUnreachable();
        DictionaryActivity home = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 30000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.update_db), ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        // The dialog's right button starts the chooser with request code 10 and an empty
        // LANGUAGEID, because no dictionary is in use yet.
        dialog.findViewById(R.id.btnRight).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangeDictionaryActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(10, chooser.requestCode);
        assertEquals("", chooser.intent.getStringExtra(Contants.NameExtra.LANGUAGEID));
    }

    /** Points the download host at a closed port, so the request fails as with a dead server. */
    private static void serverUnreachable() throws IOException {
        // Port 0 asks for a free port. The socket is closed when the try block ends, so nothing
        // listens on that port and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("stub.host.downloads.example", "127.0.0.1:" + socket.getLocalPort());
        }
    }

    private static String languages(DictionaryActivity activity) {
        // A TreeMap sorts the ids, so the string has a fixed order whatever order Realm returns
        // the records in.
        Map<String, Boolean> ids = new TreeMap<>();
        for (Language language : new RealmLanguageHelper(activity).readFromDb()) {
            ids.put(language.getLanguageId(), language.getIsDownload());
        }
        return ids.toString();
    }

    /**
     * The visible word on the random-word card, which holds the choose_language text until a word
     * arrives.
     */
    private static String randomWord(DictionaryActivity activity) {
        return ((TextView) activity.findViewById(R.id.word_slide_text)).getText().toString();
    }
}
