/*
 * Tests the sentence translation screen: reaching it from the home through the dictionary chooser,
 * translating, copying, swapping and clearing; bracket handling and separate APISearchGoogle
 * requests; handwriting candidates; and camera text from the capture screen. Activity results are
 * passed by hand: the intent started for a result is read from the shadow, the target activity is
 * built from it, and its result code and intent are fed back with receiveResult. Translations are
 * compared as exact strings, and waitFor lets real time pass until they arrive.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.launchToHome;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalnotia.englishdictionary.awabeapp.UtilLanguage;
import com.jalnotia.englishdictionary.flow.activity.ChangeDictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.OcrCaptureActivity;
import com.jalnotia.englishdictionary.flow.activity.TranslateSentenceActivity;
import com.jalnotia.englishdictionary.flow.dialog.HandWriteDialog;
import com.jalnotia.englishdictionary.flow.handwrite.HandWriteView;
import com.jalnotia.englishdictionary.stubs.ocr.CameraSource;
import com.jalnotia.englishdictionary.stubs.ocr.Frame;
import com.jalnotia.englishdictionary.util.APISearchGoogle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TranslateSentenceActivity with handwriting and camera text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TranslateSentenceTest {

    /** Launcher -> Dictionary button -> "translate sentence" (result 14): translate, copy, swap; clearing sends nothing. */
    @Test
    public void translateCopySwapFromLauncher() {
        DictionaryActivity home = launchToHome().get();
        home.findViewById(R.id.searchbar_dictionary).performClick();
        // The dictionary button starts ChangeDictionaryActivity for a result, and the chooser is
        // built with that same intent.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChangeDictionaryActivity.class.getName(), request.intent.getComponent().getClassName());
        ChangeDictionaryActivity change = Robolectric.buildActivity(ChangeDictionaryActivity.class, request.intent).setup().get();
        // Tapping the translate-sentence row sets result code 14 on the chooser, as the next line
        // asserts.
        change.findViewById(R.id.layout_translate_sentence).performClick();
        assertEquals(14, shadowOf(change).getResultCode());
        // Delivers result 14 back to the home, which is expected to respond by starting
        // TranslateSentenceActivity, read by next().
        shadowOf(home).receiveResult(request.intent, 14, null);
        TranslateSentenceActivity screen = next(TranslateSentenceActivity.class);

        Spinner from = screen.findViewById(R.id.languageTranslatedInput);
        Spinner to = screen.findViewById(R.id.languageTranslatedOutput);
        // Position 1 of the output spinner maps to the code "vi". The idle lets the posted
        // selection callback store it before the check.
        to.setSelection(1);
        idle(100);
        assertEquals("vi", UtilLanguage.getLanguageCode(screen));
        EditText input = screen.findViewById(R.id.textInput);
        TextView output = screen.findViewById(R.id.textOutput);
        input.setText("Hello world");
        // Setting the text fires the input watcher, and the lambda polls until the output equals
        // the expected Vietnamese translation exactly.
        waitFor("the translation", () -> "Xin chào thế giới".contentEquals(output.getText()), 10000);
        assertEquals(View.VISIBLE, output.getVisibility());

        screen.findViewById(R.id.btn_copy_output).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Xin chào thế giới", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The chosen output language is restored when the screen opens again.
        TranslateSentenceActivity reopened = Robolectric.buildActivity(TranslateSentenceActivity.class).setup().get();
        // A fresh instance, built with no intent, shows position 1 again, so the output choice was
        // stored and not only kept in the first screen.
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.languageTranslatedOutput)).getSelectedItemPosition());
        reopened.finish();

        // The swap button exchanges the two positions (source 0 to 1, target 1 to 0), and the
        // stored codes follow: source "vi", target "en".
        screen.findViewById(R.id.btn_switch).performClick();
        idle(100);
        assertEquals(1, from.getSelectedItemPosition());
        assertEquals(0, to.getSelectedItemPosition());
        assertEquals("vi", UtilLanguage.getLanguageCodeFrom(screen));
        assertEquals("en", UtilLanguage.getLanguageCode(screen));

        // An emptied input is not sent: after the watcher's pause the last translation stays.
        screen.findViewById(R.id.btn_clear).performClick();
        // The end time is fixed once, so the lambda turns true only after 2 s of real time. Until
        // then waitFor keeps idling the looper through the watcher's delay.
        long end = System.currentTimeMillis() + 2000;
        waitFor("the watcher's pause", () -> System.currentTimeMillis() > end, 5000);
        // With the input cleared, the input buttons are invisible and no progress is shown,
        // meaning no request was sent, and the output keeps the earlier translation.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_btn_input).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressTranslatedSentence).getVisibility());
        assertEquals("Xin chào thế giới", output.getText().toString());

        // The toolbar's up button closes the screen.
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar's up button has no id, so it is found as the ImageButton child whose
        // drawable is the toolbar's navigation icon, and is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        assertTrue(screen.isFinishing());
    }

    /** A bracket in the translation is kept; two requests built before the first runs each get their own text's translation. */
    @Test
    public void bracketKeptAndEachRequestGetsItsOwnText() {
        TranslateSentenceActivity screen = Robolectric.buildActivity(TranslateSentenceActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.languageTranslatedOutput)).setSelection(1);
        idle(100);
        ((EditText) screen.findViewById(R.id.textInput)).setText("Hello [1] world");
        TextView output = screen.findViewById(R.id.textOutput);
        // The bracket token "[1]" must come through unchanged in the translated output.
        waitFor("the translation", () -> "Xin chào [1] thế giới".contentEquals(output.getText()), 10000);

        // Each callback writes only its own slot, so the two answers can arrive in any order and
        // each slot must still hold its own word's translation.
        String[] got = new String[2];
        APISearchGoogle first = new APISearchGoogle(translated(got, 0), "hello", "en", "vi");
        APISearchGoogle second = new APISearchGoogle(translated(got, 1), "world", "en", "vi");
        // Both requests are started before the wait, so both are open at once.
        first.execute();
        second.execute();
        waitFor("both translations", () -> got[0] != null && got[1] != null, 10000);
        assertEquals("xin chào", got[0]);
        assertEquals("thế giới", got[1]);
    }

    /**
     * A callback that stores the completed text in got[i]. The pre-execute hook does nothing.
     */
    private static APISearchGoogle.OnTaskSearchAPI translated(String[] got, int i) {
        return new APISearchGoogle.OnTaskSearchAPI() {
            public void onTaskPreExecute() {
            }

            public void onTaskCompleted(String text) {
                got[i] = text;
            }
        };
    }

    /** A stroke in the handwriting dialog (source Vietnamese) brings candidates from the recogniser; a chosen one goes into the input. */
    @Test
    public void handwritingCandidateIsInserted() {
        TranslateSentenceActivity screen = Robolectric.buildActivity(TranslateSentenceActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.languageTranslatedInput)).setSelection(1);
        idle(100);
        screen.findViewById(R.id.layout_hand_write).performClick();
        // The handwriting dialog is the latest dialog shown after the tap.
        HandWriteDialog dialog = (HandWriteDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The recogniser is asked for the source language (Vietnamese) from the first opening on.
        assertEquals("vi", HandWriteView.LANGUAGE_CODE);
        idle(100);
        // The drawing surface is the first child of drawing_layout.
        View paper = ((ViewGroup) dialog.findViewById(R.id.drawing_layout)).getChildAt(0);
        // One stroke: down at (20,40), then five moves 16 ms apart, each 30 px right and 4 px
        // down, ending at (170,60), where the up event lands at 100 ms.
        long down = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 5; i++) {
            paper.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 20 + i * 30, 40 + i * 4, 0));
        }
        paper.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 170, 60, 0));
        TextView first = dialog.findViewById(R.id.btn_result_a);
        // Polls until the first candidate button shows text, which means the recogniser has
        // answered.
        waitFor("the candidates", () -> first.getText().length() > 0, 10000);
        String candidate = first.getText().toString();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_result_b).getVisibility());

        // Picking a candidate copies its text into the input and empties the candidate button.
        first.performClick();
        assertEquals(candidate, ((EditText) screen.findViewById(R.id.textInput)).getText().toString());
        assertEquals("", first.getText().toString());
    }

    /** Camera text: a tapped text block comes back into the input and is translated; going back shows the failure toast. */
    @Test
    public void cameraTextResultAndCancel() {
        // Camera permission is granted before the screen starts, so the camera tap should open the
        // capture screen directly, with request code 31 and AutoFocus set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TranslateSentenceActivity screen = Robolectric.buildActivity(TranslateSentenceActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.languageTranslatedOutput)).setSelection(1);
        idle(100);

        screen.findViewById(R.id.layout_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(31, request.requestCode);
        assertTrue(request.intent.getBooleanExtra("AutoFocus", false));
        OcrCaptureActivity camera = Robolectric.buildActivity(OcrCaptureActivity.class, request.intent).setup().get();
        // A stub frame holding "Hello world" is pushed through the stub camera source, and
        // delivery must succeed.
        assertTrue(CameraSource.deliverFrame(new Frame("Hello world", " ")));
        idle(100);
        ViewGroup blocks = camera.findViewById(R.id.layout_ocr_text_blocks);
        // The frame yields one text block view. Tapping it finishes the capture screen with that
        // text as its result.
        assertEquals(1, blocks.getChildCount());
        blocks.getChildAt(0).performClick();
        assertTrue(camera.isFinishing());
        // Passes the capture screen's result code and intent back to the translate screen, which
        // puts the text into its input and translates it.
        shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("Hello world", ((EditText) screen.findViewById(R.id.textInput)).getText().toString());
        TextView output = screen.findViewById(R.id.textOutput);
        waitFor("the translation", () -> "Xin chào thế giới".contentEquals(output.getText()), 10000);

        screen.findViewById(R.id.layout_camera).performClick();
        request = shadowOf(screen).getNextStartedActivityForResult();
        camera = Robolectric.buildActivity(OcrCaptureActivity.class, request.intent).setup().get();
        // Backing out without a choice leaves RESULT_CANCELED. On that result the screen shows the
        // ocr_failure toast and keeps its earlier input.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(screen.getString(R.string.ocr_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("Hello world", ((EditText) screen.findViewById(R.id.textInput)).getText().toString());
    }
}
