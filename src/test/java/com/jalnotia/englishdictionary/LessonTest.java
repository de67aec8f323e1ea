/*
 * Hosts LessonFragment in a plain FragmentActivity and checks its states. Loaded from the server,
 * the list opens lesson 1 with its title and text. Offline with no stored file, a no-data panel
 * replaces the list card, and its retry button loads once the network is back. Once loaded, the
 * lessons load again offline from the stored copy. show() commits the fragment synchronously, so
 * its views can be found at once.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.setOnline;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.flow.activity.LessonResultActivity;
import com.jalnotia.englishdictionary.flow.fragment.LessonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lessons (LessonFragment has no host in the app: a plain FragmentActivity shows it). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Test
    public void theListComesFromTheServerAndALessonOpensWithItsText() {
        FragmentActivity host = show();
        RecyclerView list = host.findViewById(R.id.rv_lesson);
        // The 20-second allowance covers the server round trip.
        waitFor("the lessons", () -> list.getAdapter().getItemCount() > 0, 20000);
        assertEquals(View.VISIBLE, host.findViewById(R.id.cardLesson).getVisibility());
        // Only laid-out children are scanned for the row whose id text is "1", so the test relies
        // on that row being among them.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_lesson_id)).getText().toString().equals("1")) {
                row.findViewById(R.id.itemCardLesson).performClick();
            }
        }

        LessonResultActivity lesson = next(LessonResultActivity.class);
        assertEquals("Chào hỏi bằng tiếng Anh (Greetings)", ((Toolbar) lesson.findViewById(R.id.toolbar)).getTitle().toString());
        String text = ((TextView) lesson.findViewById(R.id.tv_lesson_result_content)).getText().toString();
        assertTrue(text, text.startsWith("Những câu chào hỏi thông dụng:\n- Hello / Hi: Xin chào.\n"));
    }

    @Test
    public void offlineWithoutAStoredFileShowsNoDataAndRetryOnlineLoads() {
        setOnline(false);
        FragmentActivity host = show();
        waitFor("the no-data panel", () -> host.findViewById(R.id.layout_lesson_not_data).getVisibility() == View.VISIBLE, 10000);
        // The list card is hidden while the no-data panel shows.
        assertEquals(View.GONE, host.findViewById(R.id.cardLesson).getVisibility());
        host.findViewById(R.id.btn_retry_lesson).performClick();
        // A retry while still offline keeps the no-data panel.
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_lesson_not_data).getVisibility());

        setOnline(true);
        host.findViewById(R.id.btn_retry_lesson).performClick();
        RecyclerView list = host.findViewById(R.id.rv_lesson);
        waitFor("the lessons", () -> list.getAdapter().getItemCount() > 0, 20000);

        setOnline(false);
        // A new host offline must load the same number of lessons from the file the online load
        // stored.
        FragmentActivity again = show();
        RecyclerView stored = again.findViewById(R.id.rv_lesson);
        waitFor("the stored lessons", () -> stored.getAdapter().getItemCount() == list.getAdapter().getItemCount(), 10000);
    }

    private static FragmentActivity show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment before returning, so its views exist when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LessonFragment()).commitNow();
        return host;
    }
}
