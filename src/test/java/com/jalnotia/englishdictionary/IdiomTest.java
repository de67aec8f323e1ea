/*
 * Drives the idiom screens under Robolectric through clicks, typed search text and raw touch
 * events, then checks what their adapters bind. Each test builds IdiomActivity, and most first
 * wait through openIdioms until the presenter and the first list page exist. Favourite state set
 * on one result screen is read back through later result and favourite screens, so the order of
 * clicks inside a test matters. Rows are read by binding fresh holders through the adapter, not
 * from laid-out children. openResult opens a result screen by idiom id, passed as a string extra.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.setOnline;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalnotia.englishdictionary.flow.activity.IdiomActivity;
import com.jalnotia.englishdictionary.flow.activity.IdiomFavoriteActivity;
import com.jalnotia.englishdictionary.flow.activity.IdiomResultActivity;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Idioms (IdiomActivity is started directly: nothing opens it in this version). */
@RunWith(RobolectricTestRunner.class)
public class IdiomTest {
    /**
     * Allowed idiom ids per tab index, read as inclusive pairs by inRange: tab 1's {1, 3456, 6778,
     * 7290} accepts 1..3456 or 6778..7290, so 5000 fails it. Index 0 is never checked, because the
     * tab loop starts at 1.
     */
    private static final int[][] RANGES = {{1, 8903}, {1, 3456, 6778, 7290}, {3457, 6777}, {7291, 8270}, {8271, 8903}};

    @Test
    public void firstStartDownloadsThenTabsSearchResultFavouriteAndSwipe() {
        // The tabs need the downloaded data, so openIdioms blocks until it is ready.
        IdiomActivity idioms = openIdioms();
        TabLayout tabs = idioms.findViewById(R.id.tab_idioms_layout);
        // Tabs 1 to 4 each have their own RecyclerView, found through listId. The first row's id
        // must fall inside that tab's ranges, which shows that the tab filters by type.
        for (int tab = 1; tab < 5; tab++) {
            tabs.getTabAt(tab).select();
            RecyclerView list = idioms.findViewById(listId(tab));
            // A tab's list fills asynchronously after it is selected, so the poll has to come
            // before any rows are read.
            waitFor("tab " + tab, () -> list.getAdapter().getItemCount() > 0, 10000);
            // rows binds every item, but only the first id is checked.
            int first = Integer.parseInt(rows(list, R.id.tv_idiom_id).get(0));
            assertTrue("tab " + tab + " starts with its type: " + first, inRange(first, RANGES[tab]));
        }
        // The homonym list keeps its data after the loop, so its pair-style text can be checked
        // without reselecting the tab.
        RecyclerView homonyms = idioms.findViewById(R.id.rv_idiom_homonym);
        assertTrue(rows(homonyms, R.id.tv_idiom_text).contains("sea - see"));

        tabs.getTabAt(0).select();
        RecyclerView all = idioms.findViewById(R.id.rv_idiom_all);
        // The search filters the all list asynchronously. The poll waits until exactly one row
        // with this text remains.
        type(idioms, "break t");
        waitFor("the search", () -> rows(all, R.id.tv_idiom_text).equals(Arrays.asList("break the ice")), 10000);
        // The single hit is the first laid-out child, and a click on its card opens the result
        // screen.
        all.getChildAt(0).findViewById(R.id.itemCardIdiom).performClick();

        IdiomResultActivity result = next(IdiomResultActivity.class);
        TextView mean = result.findViewById(R.id.tv_idiom_result_mean);
        waitFor("the idiom", () -> mean.getText().length() > 0, 10000);
        assertEquals("break the ice", text(result, R.id.tv_idiom_result_text));
        assertTrue(mean.getText().toString().startsWith("to say or do something that makes people feel more relaxed"));
        assertEquals("He told a funny story to break the ice at the party.", text(result, R.id.tv_idiom_result_example));
        // Starring here is what puts exactly one row on the favourites screen later.
        result.findViewById(R.id.img_idiom_favorite).performClick();
        result.finish();

        // A query with no hits must empty the list, not leave the previous rows showing.
        type(idioms, "zorglub");
        waitFor("no hits empty the list", () -> all.getAdapter().getItemCount() == 0, 10000);

        idioms.findViewById(R.id.flab_idiom_favorite).performClick();
        IdiomFavoriteActivity favourites = next(IdiomFavoriteActivity.class);
        RecyclerView favList = favourites.findViewById(R.id.rv_idiom_favorite);
        waitFor("the favourites", () -> favList.getAdapter().getItemCount() == 1, 10000);
        assertEquals(Arrays.asList("break the ice"), rows(favList, R.id.tv_idiom_text));

        // The swipe removes the row. The grey star on a freshly opened idiom 3454 then shows that
        // the stored favourite went too, not just the row.
        swipeLeft(favList);
        waitFor("the swipe", () -> favList.getAdapter().getItemCount() == 0, 5000);
        assertEquals(R.drawable.ic_bookmark_grey, favouriteIcon(openResult("3454")));
    }

    @Test
    public void withoutNetworkTheStoredFileOpensAndWithoutItTheScreenCloses() {
        // Offline with no stored idiom file, the screen shows a dialog with the network message,
        // and its positive button closes the screen.
        setOnline(false);
        IdiomActivity first = Robolectric.buildActivity(IdiomActivity.class).setup().get();
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.check_network_lesson), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This gives the click's follow-up work time to run before isFinishing is read.
        idle(100);
        assertTrue(first.isFinishing());

        // One online open stores the idiom file. The next offline open must build the presenter
        // and the first page from that file.
        setOnline(true);
        openIdioms().finish();
        setOnline(false);
        IdiomActivity again = Robolectric.buildActivity(IdiomActivity.class).setup().get();
        waitFor("the stored idioms", () -> again.idiomPresenter != null, 10000);
        RecyclerView all = again.findViewById(R.id.rv_idiom_all);
        waitFor("the first page", () -> all.getAdapter().getItemCount() > 0, 10000);
    }

    @Test
    public void starTogglesAndDeleteAllEmptiesTheFavourites() {
        openIdioms();
        IdiomResultActivity ice = openResult("3454");
        assertEquals(R.drawable.ic_bookmark_grey, favouriteIcon(ice));
        // Each click flips the star between teal and grey.
        ice.findViewById(R.id.img_idiom_favorite).performClick();
        assertEquals(R.drawable.ic_bookmark_teal, favouriteIcon(ice));
        ice.findViewById(R.id.img_idiom_favorite).performClick();
        assertEquals(R.drawable.ic_bookmark_grey, favouriteIcon(ice));
        // A newly built result screen reads the stored state, so the un-star persisted.
        assertEquals(R.drawable.ic_bookmark_grey, favouriteIcon(openResult("3454")));
        // 3454 is starred again, so two favourites exist below.
        openResult("3454").findViewById(R.id.img_idiom_favorite).performClick();

        // 8903 is the top id in RANGES; its meaning text starts with "sea: ".
        IdiomResultActivity sea = openResult("8903");
        assertTrue(text(sea, R.id.tv_idiom_result_mean).startsWith("sea: "));
        sea.findViewById(R.id.img_idiom_favorite).performClick();
        // Starring a second idiom leaves the first one starred.
        assertEquals(R.drawable.ic_bookmark_teal, favouriteIcon(openResult("3454")));

        IdiomFavoriteActivity favourites = Robolectric.buildActivity(IdiomFavoriteActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.rv_idiom_favorite);
        waitFor("the favourites", () -> list.getAdapter().getItemCount() == 2, 10000);
        // Delete-all asks for confirmation. Its positive button must empty the list and clear the
        // stored stars, as the grey star on 8903 shows.
        favourites.findViewById(R.id.removeAllIdiomFav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_bookmark_grey, favouriteIcon(openResult("8903")));
    }

    @Test
    public void aFailedDownloadClosesTheSpinnerAndSaysSo() {
        // A folder where the download is written makes the write fail, as a storage error would.
        new File(Utils.getDatabasePath(RuntimeEnvironment.getApplication(), "idioms.zip")).mkdirs();
        // The screen opens with no prior data, so it starts the download that the folder makes
        // fail.
        IdiomActivity idioms = Robolectric.buildActivity(IdiomActivity.class).setup().get();
        String message = idioms.getString(R.string.check_network_lesson);
        // The failure must end with a toast of the network message and the progress dialog
        // dismissed, not left spinning.
        waitFor("the failure message", () -> message.equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The 30-second allowance covers the first open, which downloads the idiom data. A non-null
     * presenter marks the data as ready.
     */
    private static IdiomActivity openIdioms() {
        IdiomActivity idioms = Robolectric.buildActivity(IdiomActivity.class).setup().get();
        waitFor("the idioms", () -> idioms.idiomPresenter != null, 30000);
        RecyclerView all = idioms.findViewById(R.id.rv_idiom_all);
        waitFor("the first page", () -> all.getAdapter().getItemCount() > 0, 10000);
        return idioms;
    }

    /**
     * The id travels as a string extra. The poll waits until the idiom text is bound, since
     * loading is asynchronous.
     */
    private static IdiomResultActivity openResult(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdiomResultActivity.class)
                .putExtra(Contants.NameExtra.IDIOMID, id);
        IdiomResultActivity result = Robolectric.buildActivity(IdiomResultActivity.class, intent).setup().get();
        waitFor("idiom " + id, () -> ((TextView) result.findViewById(R.id.tv_idiom_result_text)).length() > 0, 10000);
        return result;
    }

    /**
     * The shadow records which resource the star drawable came from, so it can be compared with
     * ic_bookmark_grey or ic_bookmark_teal.
     */
    private static int favouriteIcon(IdiomResultActivity result) {
        return shadowOf(((ImageView) result.findViewById(R.id.img_idiom_favorite)).getDrawable()).getCreatedFromResId();
    }

    private static void type(IdiomActivity idioms, String text) {
        EditText field = idioms.findViewById(R.id.searchBarInIdioms).findViewById(R.id.searchbar_edit);
        // setText alone must trigger the search; no key or button is pressed.
        field.setText(text);
    }

    /**
     * Maps a tab index 0 to 4 to its list id. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int listId(int tab) {
        return new int[]{R.id.rv_idiom_all, R.id.rv_tab_idiom, R.id.rv_idiom_phrase, R.id.rv_idiom_proverb,
                R.id.rv_idiom_homonym}[tab];
    }

    /**
     * Steps through the array two at a time, so the array must have an even length, or ranges[i +
     * 1] throws.
     */
    private static boolean inRange(int id, int[] ranges) {
        for (int i = 0; i < ranges.length; i += 2) {
            if (id >= ranges[i] && id <= ranges[i + 1]) {
                return true;
            }
        }
        return false;
    }

    /** The texts the adapter binds into its rows. */
    private static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 per position lets this read every item, including rows
            // not laid out. It assumes a single view type.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger drags the first row to the left edge, as a user swipes it away. */
    private static void swipeLeft(RecyclerView list) {
        // The touch stays at the row's vertical centre, starting 10 px in from the right edge.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of width/12 each, 20 ms apart. For a width of 1200, x runs 1190, 1090, and
            // so on down to 190, a drag over 10/12 of the width.
            x -= list.getWidth() / 12f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y, 0));
        // This gives the swipe animation and the removal time to finish.
        idle(1000);
    }
}
