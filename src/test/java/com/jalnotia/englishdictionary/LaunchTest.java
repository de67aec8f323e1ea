/*
 * Checks splash routing across two launches in one test. On the first launch the splash waits,
 * then opens the tutorial, whose start button clears the first-launch flag and opens the
 * dictionary. On the second launch the flag is already cleared, so the splash goes straight to the
 * dictionary.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.dictionaryOpened;
import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.SplashScreenActivity;
import com.jalnotia.englishdictionary.flow.activity.TutorialActivity;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTutorialThenDictionaryAndLaterLaunchesGoStraightToIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle(1000);
        // Nothing has started after 1000 ms but something has after 1600, so the splash delay lies
        // between those two times.
        assertNull("the splash waits", shadowOf(app).getNextStartedActivity());
        idle(600);
        TutorialActivity tutorial = next(TutorialActivity.class);
        tutorial.findViewById(R.id.btn_tutorial_start).performClick();
        // The flag must be cleared by the button click itself, because the second launch depends
        // on it.
        assertFalse(SharedPreferencesControl.isFirstTimeLaunch(app));
        dictionaryOpened(next(DictionaryActivity.class));

        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The same total wait as the first launch, now with the flag cleared.
        idle(1600);
        next(DictionaryActivity.class);
    }
}
