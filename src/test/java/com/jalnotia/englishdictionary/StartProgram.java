/*
 * Drives the first launch from the launcher screen to the word page and back to the home, and
 * saves a PNG of each stage. Each screen is reached through the intent that the previous screen
 * started, which is read from the application shadow, so the steps only work in this order.
 * waitFor lets real time pass for work off the main looper, while idle only advances the looper.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.screenshot;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.SplashScreenActivity;
import com.jalnotia.englishdictionary.flow.activity.TutorialActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.util.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README: "Start the program"): the launcher activity under Robolectric, each
 * screen it opens followed the way Android would, with a screenshot of each. Not a test: surefire
 * runs it only when named with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartProgram {

    @Test
    public void start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shot(splash, "1-splash");
        // Lets the splash run its delayed work for 1.6 s so it starts the tutorial, which next()
        // then reads and checks.
        idle(1600);

        TutorialActivity tutorial = next(TutorialActivity.class);
        shot(tutorial, "2-tutorial");
        tutorial.findViewById(R.id.btn_tutorial_start).performClick();

        // Built straight from the started intent rather than through next(), so that the
        // controller is kept for the pause and resume at the end.
        ActivityController<DictionaryActivity> homeController = Robolectric.buildActivity(
                DictionaryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DictionaryActivity home = homeController.get();
        shot(home, "3-home-downloading");
        // The download needs real time, so this polls for the dictionary file for up to 60 s while
        // the looper runs.
        waitFor("the first-run dictionary download", () -> FileHelper.isFile(home, "en-en-v2"), 60000);
        idle(3000);
        waitFor("the home", () -> true, 3000);
        shot(home, "4-home");

        home.searchBar.enableSearch();
        EditText field = home.searchBar.findViewById(R.id.searchbar_edit);
        field.setText("app");
        // The supplier idles for 1.5 s and then returns true, so the loop ends after one pass with
        // the looper moved on.
        waitFor("suggestions", () -> false || idleTrue(1500), 5000);
        shot(home, "5-search");

        home.searchBar.setText("apple");
        // Sends the keyboard's search action from the field, which should start the word page that
        // next() reads.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        WordDetailActivity word = next(WordDetailActivity.class);
        waitFor("the word page", () -> idleTrue(2000), 10000);
        shot(word, "6-word-apple");

        word.findViewById(R.id.layoutInfoStart).performClick();
        idle(1000);
        shot(word, "7-word-apple-starred");
        word.finish();
        // Pausing and resuming the home runs its return-to-foreground path, as closing the word
        // page would.
        homeController.pause().resume();
        home.searchBar.disableSearch();
        waitFor("the home cards", () -> idleTrue(2000), 10000);
        shot(home, "8-home-cards");
    }

    private static boolean idleTrue(long ms) {
        idle(ms);
        return true;
    }

    /**
     * Prints the absolute path of each PNG so the run's output shows where the screenshots went.
     */
    private static void shot(Activity activity, String name) {
        System.out.println("screenshot: " + screenshot(activity, name).getAbsolutePath());
    }
}
