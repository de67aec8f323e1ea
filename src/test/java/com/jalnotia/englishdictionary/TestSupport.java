package com.jalnotia.englishdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.SplashScreenActivity;
import com.jalnotia.englishdictionary.flow.activity.TutorialActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.SplashScreenActivity;
import com.jalnotia.englishdictionary.flow.activity.TutorialActivity;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests and of the StartProgram runner. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper with real time passing (downloads run on real threads) until done. */
    public static void waitFor(String what, BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Turns the device's network off or on (what UtilNetwork.isConnected reads). */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The page a ViewPager shows, once its scroll has run to the end as drawn frames would run it. */
    public static View currentPage(ViewPager pager) {
        idle(50);
        pager.computeScroll();
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** The next activity started, as the given class, created and resumed the way Android would. */
    public static <T extends Activity> T next(Class<T> cls) {
        return nextController(cls).get();
    }

    /** As next, keeping the controller to drive the activity's later lifecycle (pause, resume). */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * The first launch from the launcher: Splash, the tutorial's start button, then the
     * DictionaryActivity it opens, once that has downloaded and opened its first dictionary.
     */
    public static DictionaryActivity launch() {
        return launchToHome().get();
    }

    /** Waits until the activity's first-run download has ended with the dictionary open. */
    public static DictionaryActivity dictionaryOpened(DictionaryActivity activity) {
        waitFor("the first dictionary", () -> SharedPreferencesControl.getLanguageDefaultFromSharedPreference(activity).getIsDownload(), 60000);
        return activity;
    }

    /**
     * The next started service of the given class (others started before it are passed over),
     * created and given its start command the way Android would.
     */
    public static <T extends Service> T runNextService(Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(cls.getSimpleName() + " was not started", intent);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    /** Draws the activity's window into target/screenshots/<name>.png and returns the file. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * The first launch from the launcher: Splash, Tutorial, then DictionaryActivity until the
     * first-run dictionary (en-en-v2, or en-vi on a Vietnamese device) is downloaded and opened.
     */
    public static ActivityController<DictionaryActivity> launchToHome() {
        ActivityController<DictionaryActivity> home = launchToDictionary();
        dictionaryOpened(home.get());
        idle(1000);
        return home;
    }

    /** The first launch up to the moment DictionaryActivity is shown, its first-run download still running. */
    public static ActivityController<DictionaryActivity> launchToDictionary() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle(1600);
        next(TutorialActivity.class).findViewById(R.id.btn_tutorial_start).performClick();
        return nextController(DictionaryActivity.class);
    }

    /** Submits the text in the home search bar and returns the word page once its lookup is shown. */
    public static WordDetailActivity searchFromHome(DictionaryActivity home, String text) {
        home.searchBar.enableSearch();
        home.searchBar.setText(text);
        ((EditText) home.searchBar.findViewById(R.id.searchbar_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WordDetailActivity page = next(WordDetailActivity.class);
        waitForWordPage(page);
        return page;
    }

    /** Waits until the word page has a result (or an error) and its tabs are laid out. */
    public static void waitForWordPage(WordDetailActivity page) {
        waitFor("the word page", () -> page.findViewById(R.id.progressInWordDetail).getVisibility() == View.GONE, 20000);
        idle(500);
    }
}
