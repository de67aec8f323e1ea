/*
 * Covers the paid flag and the screens tied to other apps. Without the paid flag, the pro button
 * opens the remove-ads screen, where buying is unavailable; with it, the button opens a store
 * search and quick search shows no ad dialog. The promo list is a static cache: setUp empties it,
 * the home screen fills it from a download or, offline, from assets, and each promo screen shows
 * an entry's icon and counts its showing. The rating screen records a rating only when the rate
 * button is used.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.runNextService;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.englishdictionary.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishdictionary.awabeapp.AppEntry;
import com.jalnotia.englishdictionary.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishdictionary.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.RemoveAdsActivity;
import com.jalnotia.englishdictionary.flow.service.SearchService;
import com.jalnotia.englishdictionary.util.UtilStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The pro version, and other apps: the promo list, promo and rating screens. */
@RunWith(RobolectricTestRunner.class)
public class ProTest {

    @Before
    public void setUp() {
        // The promo list is a static cache: empty it, as in a new process.
        DefJalnotiaApp.appList = new ArrayList<>();
    }

    @Test
    public void proButtonOpensRemoveAdsWhereBuyingLeavesTheUserUnpaid() {
        DictionaryActivity home = launch();
        home.findViewById(R.id.searchbar_pro).performClick();
        RemoveAdsActivity removeAds = next(RemoveAdsActivity.class);
        TextView status = removeAds.findViewById(R.id.tv_remove_ads_status);
        // Here the billing answer is "not available": the buy button is disabled, and clicking it
        // leaves the pro flag off.
        waitFor("the billing answer", () -> status.getText().toString()
                .equals(removeAds.getString(R.string.remove_ads_not_available)), 10000);
        assertFalse(removeAds.findViewById(R.id.btn_remove_ads_buy).isEnabled());
        removeAds.findViewById(R.id.btn_remove_ads_buy).performClick();
        assertFalse(ReferenceControl.isProActive(removeAds));
    }

    @Test
    public void proUserGetsOtherAppsOnTheProButtonAndQuickSearchWithoutAdGate() {
        Context app = RuntimeEnvironment.getApplication();
        // The paid flag and the overlay permission must be set before launch for the home screen
        // to route the pro button to the store.
        ReferenceControl.setProActive(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        DictionaryActivity home = launch();
        home.findViewById(R.id.searchbar_pro).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Jalnotia", store.getDataString());

        // Each quick-search click starts SearchService, which is then run, twice in all.
        for (int use = 1; use <= 2; use++) {
            home.findViewById(R.id.btn_home_quick_search).performClick();
            runNextService(SearchService.class);
        }
        // Every dialog shown during the test is checked, not just the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no dialog asks to watch an ad", dialog.isShowing());
        }
    }

    @Test
    public void promoListIsDownloadedAndOfflineCopiedFromAssets() {
        // A stale list file: only the download replaces it.
        Context app = RuntimeEnvironment.getApplication();
        // The list directory is picked by free space. An empty file with the list's name is
        // planted there before launch.
        File dir = UtilStorage.getStorageDirByMinFreeSpace(app, DefJalnotiaApp.SDCARD_FOLDER, 2097152L, true);
        File db = new File(dir, app.getString(R.string.sdcard_jalnotia_db_new));
        writeEmpty(db);
        launch();
        // The download must fill the static list even though a list file already exists.
        waitFor("the promo list", () -> DefJalnotiaApp.appList != null && !DefJalnotiaApp.appList.isEmpty(), 20000);
        assertPromoList();

        // Offline, on the next start of the home, the list comes from the copy shipped in assets.
        db.delete();
        DefJalnotiaApp.appList = new ArrayList<>();
        // With no active network, a fresh home screen must fall back to the assets copy and write
        // the list file again, as db.exists shows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(DictionaryActivity.class).setup();
        waitFor("the promo list from assets", () -> DefJalnotiaApp.appList != null && !DefJalnotiaApp.appList.isEmpty(), 20000);
        assertPromoList();
        assertTrue(db.exists());
    }

    /** Native graphics, as on a device: the icon file is really decoded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promoScreenShowsEachAppWithItsDownloadedIconAndCountsIt() {
        launch();
        waitFor("the promo list", () -> DefJalnotiaApp.appList != null && !DefJalnotiaApp.appList.isEmpty(), 20000);
        // The icons' colours in the stand-in's list (stubs/server/data/apps.txt).
        int[] colours = {0xFF1E88E5, 0xFF43A047};
        // The baseline count, so the check below measures only the two showings.
        int ads = ReferenceControl.getNumAdsApp(RuntimeEnvironment.getApplication());
        AdmodJalnotiaAppActivity promo = null;
        for (int i = 0; i < colours.length; i++) {
            AppEntry entry = DefJalnotiaApp.appList.get(i);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdmodJalnotiaAppActivity.class)
                    .putExtra("EXTRA_APP_ENTRY", entry);
            promo = Robolectric.buildActivity(AdmodJalnotiaAppActivity.class, intent).setup().get();
            assertEquals(entry.getName(), ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
            ImageView icon = promo.findViewById(R.id.img_app_icon);
            int colour = colours[i];
            // Pixel (48, 48) of the decoded bitmap must match the expected colour, which needs the
            // native graphics mode.
            waitFor("the icon of " + entry.getName(), () -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(48, 48) == colour, 10000);
            // Each showing records a count of 1 under that entry's package name.
            assertEquals(1, ReferenceControl.getIntValue(promo, entry.getStrpackage()));
        }
        assertEquals(ads + 2, ReferenceControl.getNumAdsApp(promo));
        // Install on the last screen, the second entry, opens that package's store page and closes
        // the screen.
        promo.findViewById(R.id.btn_app_install).performClick();
        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals("market://details?id=com.jalnotia.grammar", store.getDataString());
        assertTrue(promo.isFinishing());
    }

    @Test
    public void ratingScreenRecordsTheRatingOnlyWhenRated() {
        RatingJalnotiaAppActivity later = Robolectric.buildActivity(RatingJalnotiaAppActivity.class).setup().get();
        // Later closes the screen without marking the app as rated.
        later.findViewById(R.id.btn_rating_later).performClick();
        assertTrue(later.isFinishing());
        assertFalse(ReferenceControl.isRatedApp(later));

        RatingJalnotiaAppActivity rating = Robolectric.buildActivity(RatingJalnotiaAppActivity.class).setup().get();
        // Rate marks the app as rated and opens the store page for this app's own package.
        rating.findViewById(R.id.btn_rating_rate).performClick();
        assertTrue(ReferenceControl.isRatedApp(rating));
        assertEquals("market://details?id=" + rating.getPackageName(),
                shadowOf(rating).getNextStartedActivity().getDataString());
    }

    /** Non-Vietnamese user: the global apps in weight order (stand-in data). */
    private static void assertPromoList() {
        // Checks the size, the first entry's name and the second entry's package, which pins both
        // content and order.
        assertEquals(2, DefJalnotiaApp.appList.size());
        assertEquals("Jalnotia Translate", DefJalnotiaApp.appList.get(0).getName());
        assertEquals("com.jalnotia.grammar", DefJalnotiaApp.appList.get(1).getStrpackage());
    }

    private static void writeEmpty(File file) {
        // Parent directories are created first. Any I/O failure becomes an AssertionError, so the
        // test fails instead of running on without the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
