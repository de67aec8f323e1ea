/*
 * Drives the app's vocabulary test screen under Robolectric: the word game on TestActivity, then
 * the synonym and antonym group lists it opens as TestDetailActivity, where each group is played
 * as a 20-question ViewPager inside a dialog. The helpers open a group list, wait for a quiz, and
 * answer its current page by reading the right letter from the page's tv_answer. Results are
 * checked only through view text, drawables, enabled state and dialogs, with idle advancing time
 * and waitFor polling between taps.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.currentPage;
import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.flow.activity.TestActivity;
import com.jalnotia.englishdictionary.flow.activity.TestDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The word game and the synonym/antonym quiz (TestActivity is started directly). */
@RunWith(RobolectricTestRunner.class)
public class WordGameAndQuizTest {

    @Test
    public void wordGameAnswersThenASynonymGroupIsPassed() {
        launch();
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity test = controller.get();
        TextView question = test.findViewById(R.id.tv_question_game);
        waitFor("the word game", () -> question.length() > 0, 20000);
        boolean right = false;
        boolean wrong = false;
        // Answer A is tapped in every round, so whether it is right depends on the question.
        // Looping until both outcomes have been seen, for at most 40 rounds, checks both the right
        // and the wrong image and hint.
        for (int round = 0; round < 40 && !(right && wrong); round++) {
            String a = text(test, R.id.tv_answer_a);
            test.findViewById(R.id.card_answer_a).performClick();
            boolean isRight = a.equals(text(test, R.id.tv_answer));
            assertEquals(isRight ? R.drawable.ic_test_game_right : R.drawable.ic_test_game_wrong,
                    shadowOf(((ImageView) test.findViewById(R.id.image_game)).getDrawable()).getCreatedFromResId());
            assertEquals(test.getString(isRight ? R.string.test_game_right : R.string.test_game_wrong), text(test, R.id.tv_hint));
            right |= isRight;
            wrong |= !isRight;
            // Pauses before tapping the question, which moves on to the next one. The wait then
            // needs new question text and the result image no longer visible.
            idle(1000);
            String before = question.getText().toString();
            question.performClick();
            waitFor("the next question", () -> question.length() > 0 && !question.getText().toString().equals(before)
                    && test.findViewById(R.id.image_game).getVisibility() != View.VISIBLE, 20000);
        }
        assertTrue(right && wrong);

        test.findViewById(R.id.tv_practice_synonymous).performClick();
        waitFor("voc_dictionary", () -> shadowOf(test).peekNextStartedActivity() != null, 30000);
        TestDetailActivity groups = next(TestDetailActivity.class);
        // Groups are found by view ids 1 and 2; the second stays disabled until the first is
        // passed.
        assertFalse(groups.findViewById(2).isEnabled());
        groups.findViewById(1).performClick();
        ViewPager quiz = openQuiz();
        assertEquals("happy", text(currentPage(quiz), R.id.tv_question));

        // One wrong answer comes first, after which the heart count in the quiz dialog reads 9.
        answer(quiz, false);
        assertEquals("9", text(ShadowDialog.getLatestDialog(), R.id.tv_live));
        // The other 19 pages are answered right and give 190 points: 10 per right answer, with
        // nothing for the wrong one. The third test's 20 right answers give 200.
        for (int page = 1; page < 20; page++) {
            answer(quiz, true);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(groups, R.id.tv_complete));
        assertEquals("190", text(groups, R.id.tv_score));
        assertTrue(groups.findViewById(2).isEnabled());
        groups.finish();
        // Pausing and resuming TestActivity makes it show the new completed count, 1 of 125
        // synonym groups.
        controller.pause().resume();
        assertEquals("1/125", text(test, R.id.tv_done_synonymous));
    }

    @Test
    public void losingTheTenthHeartOffersARetryAndNoLeavesTheGroupUndone() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        controller.get().findViewById(R.id.tv_practice_antonym).performClick();
        waitFor("voc_dictionary", () -> shadowOf(controller.get()).peekNextStartedActivity() != null, 30000);
        TestDetailActivity groups = next(TestDetailActivity.class);
        groups.findViewById(1).performClick();
        ViewPager quiz = openQuiz();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One right answer is followed by ten wrong ones. The dialog then shows 0 hearts and a
        // score of 0, so the 10 points from the first answer are not kept.
        answer(quiz, true);
        for (int page = 1; page <= 10; page++) {
            answer(quiz, false);
        }
        assertEquals("0", text(dialog, R.id.tv_live));
        assertEquals("0", text(dialog, R.id.tv_score));
        // Losing the last heart opens a second dialog over the quiz. Its left button declines the
        // retry, which closes the quiz and leaves the group incomplete.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry != dialog && retry.isShowing());
        retry.findViewById(R.id.btnLeft).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("0", text(groups, R.id.tv_complete));
        assertFalse(groups.findViewById(2).isEnabled());
    }

    @Test
    public void quittingTheNextGroupKeepsTheScoreOfTheGroupPassedBefore() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestDetailActivity groups = openSynonymGroups(controller.get());
        groups.findViewById(1).performClick();
        ViewPager quiz = openQuiz();
        for (int page = 0; page < 20; page++) {
            answer(quiz, true);
        }
        assertEquals("200", text(groups, R.id.tv_score));

        groups.findViewById(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the just-opened group 2 asks for confirmation, and btnRight on that newest
        // dialog confirms leaving.
        dialog.findViewById(R.id.btn_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        groups.finish();
        // Reopening the group list reads the stored score, so group 1's 200 survives quitting
        // group 2.
        assertEquals("200", text(openSynonymGroups(controller.get()), R.id.tv_score));
    }

    private static TestDetailActivity openSynonymGroups(TestActivity test) {
        test.findViewById(R.id.tv_practice_synonymous).performClick();
        waitFor("voc_dictionary", () -> shadowOf(test).peekNextStartedActivity() != null, 30000);
        return next(TestDetailActivity.class);
    }

    private static ViewPager openQuiz() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager quiz = dialog.findViewById(R.id.view_pager_test);
        // The quiz counts as ready once its adapter holds all 20 questions; this waits up to 10 s.
        waitFor("the questions", () -> quiz.getAdapter().getCount() == 20, 10000);
        return quiz;
    }

    /** Taps the right letter (tv_answer holds it) or a wrong one on the question shown. */
    private static void answer(ViewPager quiz, boolean right) {
        View page = currentPage(quiz);
        String letter = text(page, R.id.tv_answer);
        // A wrong choice is B when the right letter is A, and A otherwise. The letter's index in
        // "ABCD" picks the button; for example, C gives index 2, which is btn_c.
        String choice = right ? letter : letter.equals("A") ? "B" : "A";
        int[] buttons = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d};
        ((Button) page.findViewById(buttons["ABCD".indexOf(choice)])).performClick();
        // Lets 1.2 s of scheduled work run before the next page is read.
        idle(1200);
    }

    /**
     * There are three overloads because Activity, Dialog and View each declare their own
     * findViewById; each one casts the found view to TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
