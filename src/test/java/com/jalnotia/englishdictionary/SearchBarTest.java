/*
 * Robolectric tests for the DictionaryActivity search bar. They cover prefix suggestions with the
 * typed part highlighted, recent history ahead of dictionary matches, no suggestions for a prefix
 * the index lacks, and the speech button's result and missing-recogniser dialog. Suggestions
 * arrive asynchronously, so each check polls with `waitFor`. The helpers read the suggestion
 * RecyclerView: `suggestions` returns the adapter's data, `shown` returns it only while the list
 * is visible, and `row` finds a laid-out row by its title text.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.dictionaryOpened;
import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.customize.searchbar.adapter.SuggestionsAdapter;
import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.WordSaveTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search bar's suggestions and speech input. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    @Test
    public void typedPrefixShowsHighlightedWordsAndChoosingOneOpensItsPage() {
        DictionaryActivity home = launch();
        // Tapping the placeholder opens the editable bar; typing before that would not reach the
        // suggestion list.
        home.findViewById(R.id.searchbar_placeholder).performClick();
        type(home, "app");
        waitFor("suggestions", () -> shown(home).contains("apple"), 5000);

        TextView title = row(home, "apple").findViewById(R.id.title);
        // Spans are collected over all five letters of "apple", yet exactly one colour span must
        // exist, and it must cover only the typed "app" (characters 0 to 3).
        ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("app", title.getText().subSequence(((Spanned) title.getText()).getSpanStart(spans[0]),
                ((Spanned) title.getText()).getSpanEnd(spans[0])).toString());

        row(home, "apple").performClick();
        Intent page = next(WordDetailActivity.class).getIntent();
        // Choosing a suggestion passes the dictionary id, here "7001", whereas the IME search
        // below passes the typed text itself.
        assertEquals("7001", page.getStringExtra(Contants.NameExtra.WORDSUMIT));
        assertEquals("apple", page.getStringExtra(Contants.NameExtra.WORDNAMESUMIT));
    }

    @Test
    public void historyLeadsTheSuggestionsAndAPrefixWithoutIndexShowsNone() throws InterruptedException {
        DictionaryActivity home = dictionaryOpened(Robolectric.buildActivity(DictionaryActivity.class).setup().get());
        RealmWordHelper history = new RealmWordHelper(home);
        history.createOrUpdateWord(new Word("7001", "apple", ""), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());
        // Stored under the EV language, unlike the two EE entries, and not expected in the
        // recent-history list below.
        history.createOrUpdateWord(new Word("12", "application", ""), WordSaveTypes.HISTORY, LanguageTypes.EV.getValue());
        // Makes happy's save time later than apple's, so happy leads the recent list.
        Thread.sleep(5); // a later save time
        history.createOrUpdateWord(new Word("8100", "happy", ""), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());

        home.findViewById(R.id.searchbar_placeholder).performClick();
        waitFor("recent history", () -> shown(home).equals(Arrays.asList("happy", "apple")), 5000);
        // `isType` marks history items.
        assertTrue(suggestions(home).get(0).isType());

        type(home, "ap");
        // More than the two history words means dictionary matches have joined the list.
        waitFor("history and dictionary matches", () -> shown(home).size() > 2, 5000);
        List<SearchItem> items = suggestions(home);
        assertEquals("apple", items.get(0).getWord());
        assertTrue(items.get(0).isType());
        // After the leading history item, every item must be a dictionary match that starts with
        // the prefix.
        for (SearchItem item : items.subList(1, items.size())) {
            assertTrue(item.getWord(), item.getWord().startsWith("ap") && !item.isType());
        }

        type(home, "Ap"); // upper case: IndexDatabaseHelper has no such key
        waitFor("no suggestions", () -> shown(home).isEmpty(), 5000);
        // `shown` is empty both for an empty list and for a hidden one, so the visibility is
        // checked separately.
        assertEquals(View.GONE, home.findViewById(R.id.searchbar_suggestions).getVisibility());

        type(home, "apple");
        ((EditText) home.findViewById(R.id.searchbar_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent page = next(WordDetailActivity.class).getIntent();
        assertEquals("apple", page.getStringExtra(Contants.NameExtra.WORDSUMIT));
    }

    @Test
    public void aPrefixStartingWithQShowsItsWords() {
        DictionaryActivity home = dictionaryOpened(Robolectric.buildActivity(DictionaryActivity.class).setup().get());
        home.findViewById(R.id.searchbar_placeholder).performClick();
        type(home, "qu");
        waitFor("q suggestions", () -> shown(home).contains("quick"), 5000);
        assertTrue(shown(home).contains("quadruple"));
    }

    @Test
    public void speechResultFillsTheBarAndWithoutRecogniserTheUserIsToldToEnableGoogle() {
        DictionaryActivity home = dictionaryOpened(Robolectric.buildActivity(DictionaryActivity.class).setup().get());
        home.findViewById(R.id.searchbar_speech).performClick();
        ShadowActivity.IntentForResult speech = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        shadowOf(home).receiveResult(speech.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("water", "waiter"))));
        // The recogniser result switches the bar into search mode and fills it with the first of
        // the results.
        assertTrue(home.searchBar.isSearchEnabled());
        assertEquals("water", ((EditText) home.findViewById(R.id.searchbar_edit)).getText().toString());

        // With activity checking on, starting an activity that nothing resolves throws, which
        // stands for a device without a speech recogniser; the app must then show the dialog whose
        // title is the `enable_google_title` string.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.searchbar_speech).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.enable_google_title), shadowOf(dialog).getTitle().toString());
    }

    private static void type(DictionaryActivity home, String text) {
        ((EditText) home.findViewById(R.id.searchbar_edit)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static List<SearchItem> suggestions(DictionaryActivity home) {
        RecyclerView list = home.findViewById(R.id.searchbar_suggestions);
        // The adapter's data holds every suggestion, including rows not laid out.
        return ((SuggestionsAdapter<SearchItem, ?>) list.getAdapter()).getSuggestions();
    }

    /** The words of the suggestion list while it is shown. */
    private static List<String> shown(DictionaryActivity home) {
        List<String> words = new ArrayList<>();
        // A hidden list yields an empty result, so a wait cannot pass on stale data from a list
        // the user no longer sees.
        if (home.findViewById(R.id.searchbar_suggestions).getVisibility() == View.VISIBLE) {
            for (SearchItem item : suggestions(home)) {
                words.add(item.getWord());
            }
        }
        return words;
    }

    /** The suggestion row showing the word. */
    private static View row(DictionaryActivity home, String word) {
        RecyclerView list = home.findViewById(R.id.searchbar_suggestions);
        // Only laid-out children are searched; a word outside the visible rows throws an
        // `AssertionError`.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(word)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + word);
    }
}
