/*
 * Robolectric tests of the home cards and of the favourite and history screens, on a fixed 360x640
 * mdpi screen so lists lay out their rows. A word is made a favourite by searching it from the
 * home and tapping the star area on its page. The home only shows the favourite and history cards
 * in rv_home_function after it is paused and resumed. swipeLeft feeds raw touch events so the
 * lists' swipe-to-delete runs as it would for a finger, and the helpers read rows from laid-out
 * views. The random card is checked by comparing its description with the definition stored for
 * the word id it holds.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.launchToHome;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.nextController;
import static com.jalnotia.englishdictionary.TestSupport.searchFromHome;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static com.jalnotia.englishdictionary.TestSupport.waitForWordPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.FavoriteActivity;
import com.jalnotia.englishdictionary.flow.activity.HistoryActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.util.UtilsParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home cards, FavoriteActivity and HistoryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomeTest {

    /** Launcher -> home: random-word card (shuffle, open), then favourite and history cards after two lookups. */
    @Test
    public void homeCardsFromLauncher() throws Exception {
        ActivityController<DictionaryActivity> controller = launchToHome();
        DictionaryActivity home = controller.get();
        // The quick-search entry starts quick search; without the overlay permission it asks for it first.
        home.findViewById(R.id.btn_home_quick_search).performClick();
        // Without the overlay permission, the latest dialog is the permission request, identified
        // by its message.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.string_quick_search), ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.dismiss();
        // Nothing saved yet: the presenters report empty lists and no favourite/history card shows.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_home_function)).getChildCount());
        View randomCard = home.findViewById(R.id.frame_home_word_slide);
        TextView randomWord = randomCard.findViewById(R.id.word_slide_text);
        TextView randomId = randomCard.findViewById(R.id.tv_home_hidden_word_id);
        // The hidden id keeps CHANGEDICTIONARY until the background load puts a real word on the
        // card.
        waitFor("the random word", () -> !"CHANGEDICTIONARY".contentEquals(randomId.getText()), 10000);
        // Extra time lets the description of the same load arrive before the card is checked.
        idle(1000);
        assertRandomCardShowsItsOwnDescription(home, randomCard);
        String first = randomWord.getText().toString();
        // Shuffle must replace the word, which is compared with the one shown before.
        randomCard.findViewById(R.id.shuffle).performClick();
        waitFor("another random word", () -> !randomWord.getText().toString().equals(first), 10000);
        idle(1000);
        assertRandomCardShowsItsOwnDescription(home, randomCard);

        // Tapping the card opens that word's page. This also adds the word to history, so the
        // history card later shows one of three words.
        randomCard.findViewById(R.id.layoutHomeContentWord).performClick();
        WordDetailActivity opened = next(WordDetailActivity.class);
        waitForWordPage(opened);
        String randomOpened = randomWord.getText().toString();
        assertEquals(randomOpened, opened.word.getWord());
        opened.finish();

        WordDetailActivity page = searchFromHome(home, "apple");
        page.findViewById(R.id.layoutInfoStart).performClick();
        page.finish();
        searchFromHome(home, "happy").finish();
        // Pausing and resuming makes the home read favourites and history again, which brings up
        // their cards.
        controller.pause().resume();
        RecyclerView cards = home.findViewById(R.id.rv_home_function);
        waitFor("the favourite and history cards", () -> cards.getChildCount() == 2, 10000);
        View favoriteCard = cards.getChildAt(0);
        View historyCard = cards.getChildAt(1);
        assertEquals("apple", ((TextView) favoriteCard.findViewById(R.id.tv_favorite_word_title)).getText().toString());
        TextView historyWord = historyCard.findViewById(R.id.tv_history_word_title);
        String shown = historyWord.getText().toString();
        // History holds the card's word, apple and happy, and the card shows one of them.
        assertTrue(shown, Arrays.asList(randomOpened, "apple", "happy").contains(shown));
        // With three words in history, a shuffle has to show a different one.
        historyCard.findViewById(R.id.shuffle).performClick();
        idle(500);
        // The child is looked up again because the shuffle may have rebound the card's view.
        assertNotEquals(shown, ((TextView) cards.getChildAt(1).findViewById(R.id.tv_history_word_title)).getText().toString());

        cards.getChildAt(0).findViewById(R.id.favorite_page).performClick();
        next(FavoriteActivity.class).finish();
        cards.getChildAt(1).findViewById(R.id.history_page).performClick();
        next(HistoryActivity.class).finish();
    }

    /** Home cards -> FavoriteActivity / HistoryActivity: list, open one, swipe one away, delete all. */
    @Test
    public void favouriteAndHistoryListsOpenAndDelete() {
        ActivityController<DictionaryActivity> controller = launchToHome();
        DictionaryActivity home = controller.get();
        for (String word : new String[]{"apple", "happy"}) {
            WordDetailActivity page = searchFromHome(home, word);
            page.findViewById(R.id.layoutInfoStart).performClick();
            page.finish();
        }
        controller.pause().resume();
        RecyclerView cards = home.findViewById(R.id.rv_home_function);
        waitFor("the favourite and history cards", () -> cards.getChildCount() == 2, 10000);

        cards.getChildAt(0).findViewById(R.id.favorite_page).performClick();
        FavoriteActivity favorites = next(FavoriteActivity.class);
        RecyclerView favoriteList = favorites.findViewById(R.id.rv_words);
        waitFor("the favourites", () -> favoriteList.getChildCount() == 2, 10000);
        // Favourites are listed newest first: happy was starred after apple.
        assertEquals(Arrays.asList("happy", "apple"), words(favoriteList));
        // Opening apple from the list shows the filled star, because the page reads its favourite
        // state from storage.
        favoriteList.getChildAt(1).performClick();
        WordDetailActivity opened = next(WordDetailActivity.class);
        idle(500);
        assertEquals("apple", ((TextView) opened.findViewById(R.id.tvInfoWord)).getText().toString());
        ImageView star = opened.findViewById(R.id.imgInfoStart);
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        opened.finish();
        // Swiping the top row removes happy and leaves apple.
        swipeLeft(favoriteList, favoriteList.getChildAt(0));
        waitFor("the swiped favourite to go", () -> favoriteList.getChildCount() == 1, 10000);
        assertEquals(Arrays.asList("apple"), words(favoriteList));

        cards.getChildAt(1).findViewById(R.id.history_page).performClick();
        HistoryActivity histories = next(HistoryActivity.class);
        RecyclerView historyList = histories.findViewById(R.id.rv_words);
        // Two history rows, apple and happy, are expected before one is swiped away.
        waitFor("the history", () -> historyList.getChildCount() == 2, 10000);
        swipeLeft(historyList, historyList.getChildAt(0));
        waitFor("the swiped history word to go", () -> historyList.getChildCount() == 1, 10000);
        // Delete-all asks for confirmation; the positive button empties history, shows showNoData
        // and hides the list.
        histories.findViewById(R.id.removeAllWords).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the empty history", () -> histories.findViewById(R.id.showNoData).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, historyList.getVisibility());
    }

    /** A favourite row tapped after the list is read again on resume, before its layout pass, does not crash; then it opens. */
    @Test
    public void favouriteRowTappedBeforeTheReadListIsLaidOut() {
        ActivityController<DictionaryActivity> controller = launchToHome();
        WordDetailActivity page = searchFromHome(controller.get(), "apple");
        page.findViewById(R.id.layoutInfoStart).performClick();
        page.finish();
        controller.pause().resume();
        RecyclerView cards = controller.get().findViewById(R.id.rv_home_function);
        waitFor("the favourite card", () -> cards.getChildCount() == 2, 10000);
        cards.getChildAt(0).findViewById(R.id.favorite_page).performClick();
        ActivityController<FavoriteActivity> favorites = nextController(FavoriteActivity.class);
        RecyclerView list = favorites.get().findViewById(R.id.rv_words);
        waitFor("the favourite", () -> list.getChildCount() == 1, 10000);

        // The first tap comes right after resume, while the re-read list is not yet laid out, and
        // it only has to run without throwing. After 100 ms of idle time the second tap opens the
        // page.
        favorites.pause().resume();
        list.getChildAt(0).performClick();
        idle(100);
        list.getChildAt(0).performClick();
        assertEquals("apple", next(WordDetailActivity.class).word.getWord());
    }

    /**
     * tvWord texts of the laid-out rows, in screen order.
     */
    private static List<String> words(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.tvWord)).getText().toString());
        }
        return words;
    }

    /** A finger drag from the row's middle to past the list's left edge, as ItemTouchHelper reads it. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The drag starts at 90% of the width and moves left a tenth of the width every 16 ms for
        // ten steps, then lifts at x minus the full width. For a 360-pixel list that is 324, 288
        // down to -36, so the release lands past the left edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            idle(16);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - list.getWidth(), y, 0));
        // Gives the swipe animation and the removal time to finish before the row count is read.
        idle(1000);
    }

    /** The card's description is the definition stored for the word it shows (one load at a time). */
    private static void assertRandomCardShowsItsOwnDescription(DictionaryActivity home, View card) throws Exception {
        // The hidden id on the card is looked up with descWordEEFromDB and parsed with
        // cursorRandomEeToWord. The result must equal the shown description, so a description from
        // an earlier or later load fails the test.
        String id = ((TextView) card.findViewById(R.id.tv_home_hidden_word_id)).getText().toString();
        Cursor cursor = home.mDB.descWordEEFromDB(id);
        String desc = UtilsParse.cursorRandomEeToWord(cursor);
        cursor.close();
        assertEquals(desc, ((TextView) card.findViewById(R.id.word_slide_desc)).getText().toString());
    }
}
