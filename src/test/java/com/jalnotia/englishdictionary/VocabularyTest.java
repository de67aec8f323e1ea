/*
 * Tests the GRE flash cards: VocabularyActivity opens VocabularyDetailActivity with five cards,
 * answers are pressed on the page the ViewPager shows, and HistoryVocabularyActivity lists the
 * mastered and learning words with their progress. Each answer goes through currentPage, which
 * settles the pager's scroll, and then idles 600 ms so the next card is shown before the next
 * press. History rows are read by binding them through the adapter.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.currentPage;
import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.flow.activity.HistoryVocabularyActivity;
import com.jalnotia.englishdictionary.flow.activity.VocabularyActivity;
import com.jalnotia.englishdictionary.flow.activity.VocabularyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Vocabulary flash cards (VocabularyActivity is started directly). */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {
    /**
     * The five GRE words, in the order the mastered list is expected to show them.
     */
    private static final List<String> LEARNING = Arrays.asList("abate", "benevolent", "candid", "diligent", "ephemeral");

    @Test
    public void greCardsIKnowMastersAWordAndTheHistoryListsIt() {
        VocabularyDetailActivity cards = openGre();
        ViewPager pager = cards.findViewById(R.id.view_page_vocabulary);
        assertEquals("abate", text(currentPage(pager), R.id.word));
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.label_learning).getVisibility());

        // After fifteen I-knew presses over the five cards, the history must list all five words
        // as mastered.
        for (int press = 0; press < 15; press++) {
            answer(pager, R.id.btn_i_knew);
        }
        cards.findViewById(R.id.layout_btn_history_voc).performClick();
        HistoryVocabularyActivity history = next(HistoryVocabularyActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_history_voc);
        // The list fills after the screen opens, so its row count is polled.
        waitFor("the mastered words", () -> list.getAdapter().getItemCount() == 5, 10000);
        assertEquals(LEARNING, column(list, R.id.word));
    }

    @Test
    public void aLearningWordIsMasteredOnTheFourthIKnowAndIDontKnowStartsItAgain() {
        VocabularyDetailActivity cards = openGre();
        ViewPager pager = cards.findViewById(R.id.view_page_vocabulary);
        for (int press = 0; press < 5; press++) {
            answer(pager, R.id.btn_i_knew);
        }
        // I-don't-know on the sixth card shown. The learning list below shows its effect as the
        // row with 0 progress.
        answer(pager, R.id.btn_i_dont_know);
        for (int press = 0; press < 4; press++) {
            answer(pager, R.id.btn_i_knew);
        }
        // History is built from its own newInstance intent while the cards stay alive, so more
        // answers can be given and then seen in the open history.
        HistoryVocabularyActivity history = Robolectric.buildActivity(HistoryVocabularyActivity.class,
                HistoryVocabularyActivity.newInstance(cards, 0)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_history_voc);
        history.findViewById(R.id.cb_learning).performClick();
        waitFor("the learning words", () -> list.getAdapter().getItemCount() == 5, 10000);
        assertEquals(Arrays.asList("0", "300", "300", "300", "300"), column(list, R.id.progressBar));

        // Five more presses move the other four words to mastered, while abate stays in learning
        // at 100.
        for (int press = 0; press < 5; press++) {
            answer(pager, R.id.btn_i_knew);
        }
        history.findViewById(R.id.cb_mastered).performClick();
        waitFor("the mastered words", () -> list.getAdapter().getItemCount() == 4, 10000);
        assertEquals(LEARNING.subList(1, 5), column(list, R.id.word));
        history.findViewById(R.id.cb_learning).performClick();
        // Polls until the learning tab holds only abate.
        waitFor("abate still learning", () -> column(list, R.id.word).equals(Arrays.asList("abate")), 10000);
        assertEquals(Arrays.asList("100"), column(list, R.id.progressBar));
    }

    private static VocabularyDetailActivity openGre() {
        VocabularyActivity home = Robolectric.buildActivity(VocabularyActivity.class).setup().get();
        home.findViewById(R.id.tv_practice_gre).performClick();
        // Loading the gregmat set takes real time, so this waits up to 30 s.
        // peekNextStartedActivity does not consume the intent, which leaves it for next().
        waitFor("vocabulary_gregmat", () -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        VocabularyDetailActivity cards = next(VocabularyDetailActivity.class);
        ViewPager pager = cards.findViewById(R.id.view_page_vocabulary);
        // The cards are ready once the pager's adapter holds five pages.
        waitFor("the cards", () -> pager.getAdapter().getCount() == 5, 10000);
        return cards;
    }

    /** Presses a button on the card shown and waits for the next one. */
    private static void answer(ViewPager pager, int button) {
        // The button is looked up on the page currently shown, after currentPage has run the
        // pager's scroll to its end.
        currentPage(pager).findViewById(button).performClick();
        idle(600);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The word or progress each row shows. */
    private static List<String> column(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates a holder of view type 0 for each position and binds it, so every row is read
            // without the list laying out its children. ProgressBar cells give their progress as a
            // number, and other cells give their text.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(id);
            values.add(view instanceof ProgressBar ? String.valueOf(((ProgressBar) view).getProgress())
                    : ((TextView) view).getText().toString());
        }
        return values;
    }
}
