/*
 * Robolectric tests of the dictionary chooser as the home uses it. The home starts
 * ChangeDictionaryActivity for a result with request code 10, and the test builds the chooser from
 * that same intent. The chooser's result code is then handed back to the home by hand: 11 after a
 * dictionary is picked, 14 for sentence translation. The helpers find rows by their visible text
 * in the chooser's two lists, rv_language and rv_change_language. downloaded checks the stored
 * Realm record, so a test can confirm that a download was both saved to disk and registered.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.dictionaryOpened;
import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.launchToDictionary;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.customize.searchbar.adapter.SuggestionsAdapter;
import com.jalnotia.englishdictionary.database.RealmLanguageHelper;
import com.jalnotia.englishdictionary.flow.activity.ChangeDictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.TranslateSentenceActivity;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.FileHelper;
import com.jalnotia.englishdictionary.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The dictionary chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDictionaryTest {

    @Test
    @Config(qualifiers = "vi")
    public void downloadedDictionaryIsChosenAndTheHomeSearchesIt() {
        DictionaryActivity home = launch();
        home.findViewById(R.id.searchbar_dictionary).performClick();
        // The shadow records the intent and request code that the home started, so the chooser can
        // be built from the real intent with its LANGUAGEID extra.
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10, open.requestCode);
        assertEquals("en-vi", open.intent.getStringExtra(Contants.NameExtra.LANGUAGEID));
        ChangeDictionaryActivity chooser = Robolectric.buildActivity(ChangeDictionaryActivity.class, open.intent).setup().get();

        // Tapping the VIETNAMESE - ENGLISH row in rv_language starts its download. The wait of up
        // to 30 s ends when rv_change_language holds two rows, en-vi and the new vi-en.
        row(chooser, R.id.rv_language, R.id.tvLanguageName, "VIETNAMESE - ENGLISH").performClick();
        waitFor("the vi-en download", () -> mine(chooser).size() == 2, 30000);
        // A file on disk and a Realm record flagged as downloaded are both required; either one
        // alone would let the test pass with a half-finished download.
        assertTrue(FileHelper.isFile(chooser, "vi-en"));
        assertTrue(downloaded(chooser, "vi-en"));
        // Downloading does not switch dictionaries: the in-use marker stays on en-vi and is hidden
        // on vi-en until that row is chosen.
        assertEquals(View.VISIBLE, using(row(chooser, R.id.rv_change_language, R.id.tvChangeLanguageName, "ENGLISH - VIETNAMESE")));
        assertEquals(View.GONE, using(row(chooser, R.id.rv_change_language, R.id.tvChangeLanguageName, "VIETNAMESE - ENGLISH")));

        // Choosing a downloaded row closes the chooser with result code 11.
        row(chooser, R.id.rv_change_language, R.id.tvChangeLanguageName, "VIETNAMESE - ENGLISH").performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(11, shadowOf(chooser).getResultCode());
        // Robolectric does not deliver results between activities, so the home is given code 11
        // along with the intent it started.
        shadowOf(home).receiveResult(open.intent, 11, null);

        // The search only hits vi-en after the result has been handled, so seeing nhà among the
        // suggestions shows that the home switched dictionaries.
        home.findViewById(R.id.searchbar_placeholder).performClick();
        ((EditText) home.findViewById(R.id.searchbar_edit)).setText("nh");
        RecyclerView list = home.findViewById(R.id.searchbar_suggestions);
        waitFor("suggestions from vi-en", () -> words(list).contains("nhà"), 5000);
    }

    @Test
    public void translateSentenceReturns14AndTheHomeOpensTheTranslateScreen() {
        // Under the default locale the first run leaves one downloaded dictionary, en-en, which is
        // marked as in use.
        DictionaryActivity home = dictionaryOpened(Robolectric.buildActivity(DictionaryActivity.class).setup().get());
        home.findViewById(R.id.searchbar_dictionary).performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        ChangeDictionaryActivity chooser = Robolectric.buildActivity(ChangeDictionaryActivity.class, open.intent).setup().get();
        assertEquals(1, mine(chooser).size());
        assertEquals(View.VISIBLE, using(row(chooser, R.id.rv_change_language, R.id.tvChangeLanguageName, "ENGLISH - ENGLISH")));

        // The sentence-translation entry ends the chooser with 14 instead of a dictionary choice,
        // and the home answers that code by opening TranslateSentenceActivity.
        chooser.findViewById(R.id.layout_translate_sentence).performClick();
        assertEquals(14, shadowOf(chooser).getResultCode());
        shadowOf(home).receiveResult(open.intent, 14, null);
        next(TranslateSentenceActivity.class);
    }

    /**
     * With no dictionary (the first-run download cannot be stored) the random-word card opens the
     * chooser, whose results the home handles: 14 opens the translate screen, 11 opens the chosen
     * dictionary and the card shows a word from it.
     */
    @Test
    public void cardWithoutDictionaryOpensTheChooserWhoseResultsTheHomeHandles() throws Exception {
        // An ordinary file is created where the data folder should be, so the first-run download
        // has nowhere to go. Its parent is made first so createNewFile can succeed, and the
        // assertion checks that the path was free.
        File dataDir = new File(Utils.getPath(RuntimeEnvironment.getApplication()));
        dataDir.getParentFile().mkdirs();
        assertTrue(dataDir.createNewFile());
        ActivityController<DictionaryActivity> controller = launchToDictionary();
        DictionaryActivity home = controller.get();
        // This lets the posted start-up work run before the card is inspected.
        idle(100);
        View card = home.findViewById(R.id.layoutHomeContentWord);
        TextView cardId = home.findViewById(R.id.tv_home_hidden_word_id);
        // With no dictionary the card still becomes visible, showing the choose_language text, and
        // tapping it opens the chooser.
        waitFor("the card's failed load", () -> card.getVisibility() == View.VISIBLE, 10000);
        assertEquals(home.getString(R.string.choose_language), ((TextView) home.findViewById(R.id.word_slide_text)).getText().toString());

        card.performClick();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10, open.requestCode);
        ChangeDictionaryActivity chooser = Robolectric.buildActivity(ChangeDictionaryActivity.class, open.intent).setup().get();
        chooser.findViewById(R.id.layout_translate_sentence).performClick();
        shadowOf(home).receiveResult(open.intent, 14, null);
        next(TranslateSentenceActivity.class);

        // The data folder can be written again: a dictionary is downloaded and chosen.
        assertTrue(dataDir.delete());
        // The same card opens the chooser again, now with the data path writable.
        card.performClick();
        ShadowActivity.IntentForResult reopen = shadowOf(home).getNextStartedActivityForResult();
        ChangeDictionaryActivity again = Robolectric.buildActivity(ChangeDictionaryActivity.class, reopen.intent).setup().get();
        // No dictionary was downloaded before, so the en-en download is done once the downloaded
        // list holds one row.
        row(again, R.id.rv_language, R.id.tvLanguageName, "ENGLISH - ENGLISH").performClick();
        waitFor("the en-en download", () -> mine(again).size() == 1, 30000);
        row(again, R.id.rv_change_language, R.id.tvChangeLanguageName, "ENGLISH - ENGLISH").performClick();
        assertEquals(11, shadowOf(again).getResultCode());
        // The home is paused while the result arrives and resumed afterwards, as when it comes
        // back to the front. The card's hidden id keeps CHANGEDICTIONARY until a word from the
        // chosen dictionary is loaded.
        controller.pause();
        shadowOf(home).receiveResult(reopen.intent, 11, null);
        controller.resume();
        waitFor("a word from en-en", () -> !"CHANGEDICTIONARY".contentEquals(cardId.getText()), 10000);
    }

    /**
     * Texts of the downloaded-dictionary rows, in screen order.
     */
    private static List<String> mine(ChangeDictionaryActivity chooser) {
        return texts(chooser.findViewById(R.id.rv_change_language), R.id.tvChangeLanguageName);
    }

    /**
     * The Realm flag of one language. The test fails when that id was never registered, rather
     * than returning false.
     */
    private static boolean downloaded(ChangeDictionaryActivity chooser, String id) {
        for (Language language : new RealmLanguageHelper(chooser).readFromDb()) {
            if (language.getLanguageId().equals(id)) {
                return language.getIsDownload();
            }
        }
        throw new AssertionError("no language " + id);
    }

    /**
     * Visibility of the in-use marker inside one row of the downloaded list.
     */
    private static int using(View changeLanguageRow) {
        return changeLanguageRow.findViewById(R.id.tvUsingLanguage).getVisibility();
    }

    /**
     * Reads laid-out child views, not the adapter, so rows that are off screen or not yet bound
     * are not counted.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The laid-out row whose text view shows exactly this text. The test fails when no such row is
     * on screen.
     */
    private static View row(ChangeDictionaryActivity chooser, int listId, int textId, String text) {
        RecyclerView list = chooser.findViewById(listId);
        int i = texts(list, textId).indexOf(text);
        assertTrue("no row " + text, i >= 0);
        return list.getChildAt(i);
    }

    /**
     * Reads the adapter's suggestion list rather than views, so suggestions count before the list
     * is laid out. The cast is unchecked because the adapter's second type parameter is unknown
     * here.
     */
    @SuppressWarnings("unchecked")
    private static List<String> words(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (SearchItem item : ((SuggestionsAdapter<SearchItem, ?>) list.getAdapter()).getSuggestions()) {
            words.add(item.getWord());
        }
        return words;
    }
}
