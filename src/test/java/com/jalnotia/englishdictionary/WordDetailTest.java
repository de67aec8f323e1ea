/*
 * Tests the word page reached by searching from the home after the first launch. It covers the EE
 * lookup of "apple" (pronunciation, star, the linked-word dialog and the US audio download), the
 * EV lookup on a Vietnamese-locale device (HTML tabs, WebView link taps and the translate
 * fallback), favourite records in Realm, the offline not-in-local message, the star surviving
 * plain lookups, and the offline speech fallback. Star state is read from the drawable resource
 * the ImageView was created from. Links are tapped by calling the ClickableSpan or the
 * WebViewClient directly.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.launchToHome;
import static com.jalnotia.englishdictionary.TestSupport.searchFromHome;
import static com.jalnotia.englishdictionary.TestSupport.setOnline;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.adapter.MyPagerAdapter;
import com.jalnotia.englishdictionary.flow.dialog.WordDetailBottomDialog;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.UtilStorage;
import com.jalnotia.englishdictionary.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The word page (WordDetailActivity) and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WordDetailTest {

    /** Launcher -> search "apple" (EE): definitions, pronunciation, star kept on reopening, word tap, US audio. */
    @Test
    public void lookUpStarTapAndSpeakFromLauncher() {
        DictionaryActivity home = launchToHome().get();
        WordDetailActivity page = searchFromHome(home, "apple");

        // With the default locale the first dictionary is en-en-v2, so the word comes from it as
        // EE.
        assertEquals(LanguageTypes.EE.getValue(), page.word.getWordLanguageType());
        assertEquals("apple", text(page, R.id.tvInfoWord));
        assertEquals("/ˈæpəl/", text(page, R.id.tvPronounce));
        TextView meaning = page.findViewById(R.id.tvInfoMeanWord);
        assertTrue(meaning.getText().toString(), meaning.getText().toString().contains("fruit with red or yellow or green skin"));

        ImageView star = page.findViewById(R.id.imgInfoStart);
        // The star starts as ic_star_none and becomes ic_star after one click.
        assertEquals(R.drawable.ic_star_none, shadowOf(star.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.layoutInfoStart).performClick();
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A tap on a linked word opens the bottom dialog with its own lookup (not in this small
        // EE dictionary: the translate fallback shows it in the dialog's WebView).
        tapLink(meaning, "crab apple");
        WordDetailBottomDialog dialog = (WordDetailBottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("crab apple", dialog.tvWindowWord.getText().toString());
        WebView dialogMeaning = dialog.findViewById(R.id.wvWindownMeanWord);
        // Waits for the dialog's WebView to be loaded, then checks that its data is the linked
        // word itself.
        waitFor("the dialog's lookup", () -> shadowOf(dialogMeaning).getLastLoadDataWithBaseURL() != null, 20000);
        assertEquals("crab apple", shadowOf(dialogMeaning).getLastLoadDataWithBaseURL().data);
        dialog.dismiss();

        // US: the mp3 is fetched from the audio server into the app's audio folder.
        File audio = new File(UtilStorage.getStorageDirByMinFreeSpace(RuntimeEnvironment.getApplication(), ".awabedictionary", 0, true), "en/us/apple.mp3");
        assertFalse(audio.exists());
        page.findViewById(R.id.layoutInfoSpeakerUS).performClick();
        waitFor("the US audio", audio::exists, 20000);

        page.finish();
        // A new lookup after finishing the page still shows ic_star, so the star was stored and
        // not only drawn.
        WordDetailActivity again = searchFromHome(home, "apple");
        ImageView starAgain = again.findViewById(R.id.imgInfoStart);
        assertEquals(R.drawable.ic_star, shadowOf(starAgain.getDrawable()).getCreatedFromResId());
    }

    /** EV (first run on a Vietnamese device): HTML tabs, a link tap in each link tab, and the translate fallback. */
    @Test
    @Config(qualifiers = "vi-w360dp-h640dp-mdpi")
    public void evWordTabsLinksAndTranslateFallback() {
        // The vi qualifier makes the first-run dictionary en-vi, so this lookup is of type EV.
        DictionaryActivity home = launchToHome().get();
        WordDetailActivity page = searchFromHome(home, "apple");

        assertEquals(LanguageTypes.EV.getValue(), page.word.getWordLanguageType());
        // The EV title is polled because it is filled in after the page is shown.
        waitFor("the EV title", () -> text(page, R.id.tvInfoWord).equals("apple"), 10000);
        assertEquals("[ˈæpl]", text(page, R.id.tvPronounce));
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // Four tabs, the last of which, at index 3, is the EN-EN tab.
        assertEquals(4, tabs.getTabCount());
        assertEquals(page.getString(R.string.title_tab_en_en), tabs.getTabAt(3).getText().toString());
        WebView meaning = page.findViewById(R.id.wvInfoMeanWord);
        assertTrue(shadowOf(meaning).getLastLoadDataWithBaseURL().data.contains("quả táo"));

        // A link tapped in the specialized (1) and synonyms (2) tabs looks up just the word, unescaped.
        ViewPager pager = page.findViewById(R.id.pager);
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            idle(500);
            // The WebView comes from the fragment the adapter holds for this tab, and the idle
            // above gives that fragment time to create its view.
            WebView web = ((MyPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.wvInfoMeanWord);
            // Calls the client's shouldOverrideUrlLoading directly with ASSET_IMAGES followed by
            // the word, and the client must open the bottom dialog for the text after that base.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(Contants.BaseUrl.ASSET_IMAGES + "fruit"));
            WordDetailBottomDialog dialog = (WordDetailBottomDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("fruit", dialog.tvWindowWord.getText().toString());
            dialog.dismiss();
            // A two-word link reaches the client %-escaped, as the WebView resolves it.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(Contants.BaseUrl.ASSET_IMAGES + "pome%20fruit"));
            // Read from the same dialog object, which is expected to show the second, unescaped
            // lookup.
            assertEquals("pome fruit", dialog.tvWindowWord.getText().toString());
            dialog.dismiss();
        }

        page.finish();
        // "tomorrow" is missing from the local dictionary, so the page falls back to type API with
        // the online translation, and it hides the speaker controls.
        WordDetailActivity missing = searchFromHome(home, "tomorrow");
        assertEquals(LanguageTypes.API.getValue(), missing.word.getWordLanguageType());
        assertEquals("tomorrow", text(missing, R.id.tvInfoWord));
        assertEquals("ngày mai", shadowOf((WebView) missing.findViewById(R.id.wvInfoMeanWord)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, missing.findViewById(R.id.layoutControlSpeak).getVisibility());
    }

    /** The star adds and removes the word's favourite record; offline, a missing word shows the not-in-local message. */
    @Test
    public void starToggleAndMissingWordOffline() {
        DictionaryActivity home = launchToHome().get();
        WordDetailActivity page = searchFromHome(home, "happy");
        // The favourite record's key is built from the word id and the EE type, and the record
        // must appear and disappear with each star click.
        RealmWordHelper realm = new RealmWordHelper(page);
        String key = Utils.getPrimaryKey(page.word.getId(), LanguageTypes.EE.getValue());
        assertFalse(realm.checkExistsItemFromDb(key));
        page.findViewById(R.id.layoutInfoStart).performClick();
        assertTrue(realm.checkExistsItemFromDb(key));
        page.findViewById(R.id.layoutInfoStart).performClick();
        assertFalse(realm.checkExistsItemFromDb(key));
        page.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, which is the same as setOnline(false).
        shadowOf(cm).setActiveNetworkInfo(null);
        // An unknown word looked up offline gets the word_not_in_local text as its meaning, shown
        // in the WebView, with the speaker hidden.
        WordDetailActivity missing = searchFromHome(home, "zorglub");
        assertEquals(page.getString(R.string.word_not_in_local), missing.word.getMeanWord());
        assertEquals(page.getString(R.string.word_not_in_local), shadowOf((WebView) missing.findViewById(R.id.wvInfoMeanWord)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, missing.findViewById(R.id.layoutControlSpeak).getVisibility());
    }

    /** Lookups alone never star a word: not when repeated, nor after the user took the star off. */
    @Test
    public void lookupsLeaveTheStarAsTheUserSetIt() {
        DictionaryActivity home = launchToHome().get();
        // Three plain lookups, then a fourth, must leave "apple" unstarred.
        for (int i = 0; i < 3; i++) {
            searchFromHome(home, "apple").finish();
        }
        assertEquals(R.drawable.ic_star_none, star(searchFromHome(home, "apple")));

        WordDetailActivity page = searchFromHome(home, "happy");
        // Two clicks turn the star on and then off, and the next lookup must keep it off.
        page.findViewById(R.id.layoutInfoStart).performClick();
        page.findViewById(R.id.layoutInfoStart).performClick();
        page.finish();
        assertEquals(R.drawable.ic_star_none, star(searchFromHome(home, "happy")));
    }

    private static int star(WordDetailActivity page) {
        // The resource id the star's current drawable was created from.
        return shadowOf(((ImageView) page.findViewById(R.id.imgInfoStart)).getDrawable()).getCreatedFromResId();
    }

    /** Offline, each tap on the US speaker speaks the word through the new TTS engine once it is ready, then shows the play icon again. */
    @Test
    public void speakerFallsBackToTtsOffline() {
        // Marks US English as available in the shadow TTS so that the language can be set.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        WordDetailActivity page = searchFromHome(launchToHome().get(), "apple");
        // Going offline after the page has loaded forces the speaker onto text-to-speech.
        setOnline(false);
        View speaker = page.findViewById(R.id.layoutInfoSpeakerUS);
        for (int tap = 0; tap < 2; tap++) {
            speaker.performClick();
            // Each tap takes the newest TTS instance, and its init listener is called by hand with
            // SUCCESS so it speaks.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            idle(100);
            assertEquals("apple", shadowOf(tts).getLastSpokenText());
            // After speaking, the spinner is hidden and the play icon is shown again.
            assertEquals(View.GONE, speaker.findViewById(R.id.progress).getVisibility());
            assertEquals(View.VISIBLE, speaker.findViewById(R.id.imageCustomerSpeak).getVisibility());
        }
    }

    /**
     * A fixed request in which only the URL varies; it reports a main-frame GET with a gesture and
     * no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /**
     * Clicks the ClickableSpan whose covered text equals the word exactly, as a tap would, and
     * fails with the full text if no link matches.
     */
    private static void tapLink(TextView view, String word) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString().equals(word)) {
                link.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + word + " in " + spanned);
    }

    private static String text(WordDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
