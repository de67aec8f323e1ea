/*
 * Robolectric tests for every path that opens the floating quick-search window: the home
 * quick-search button, the home card's translate button, a copy to the clipboard once the copy job
 * has run, and a word broadcast to the app's own package. Each path ends in SearchService being
 * started. `runNextService` then creates and starts that queued service, and the `window` helper
 * inspects the last view it added to the shadow window manager. Overlay permission is set through
 * `ShadowSettings`. When it is missing, the home button first shows an explanation dialog and the
 * system settings screen. A non-pro user's second use goes through an ad prompt instead.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.runNextService;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.RemoveAdsActivity;
import com.jalnotia.englishdictionary.flow.service.CopyJobService;
import com.jalnotia.englishdictionary.flow.service.SearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The floating quick-search window (SearchService) and the ways it is opened. The pro
 * user's ungated quick search is in ProTest.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {

    @Test
    public void homeQuickSearchAsksOverlayPermissionThenLooksUpTypedWord() {
        DictionaryActivity home = launch();
        home.findViewById(R.id.btn_home_quick_search).performClick();
        // No `setCanDrawOverlays(true)` precedes this click, so the button shows the explanation
        // dialog instead of starting the service.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.string_quick_search),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // OK asks for the overlay permission through `startActivityForResult`; the shadow only
        // records the intent, so the result must be delivered by hand below.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

        // The user allows drawing over other apps and comes back: the window opens.
        ShadowSettings.setCanDrawOverlays(true);
        // Delivering the result is what leads to SearchService being queued; the permission must
        // already be granted at this point for the window to open.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        SearchService service = runNextService(SearchService.class);
        // The service runs in the foreground, and its notification must use the floating-view
        // channel.
        assertEquals(home.getString(R.string.default_floatingview_channel_id),
                shadowOf(service).getLastForegroundNotification().getChannelId());
        View window = window(service);
        ((EditText) window.findViewById(R.id.edt_search_service)).setText("happy");
        window.findViewById(R.id.btn_search_service).performClick();
        TextView mean = window.findViewById(R.id.tv_search_service_mean);
        // The lookup finishes asynchronously, so the meaning is polled for up to 20 seconds
        // instead of being asserted at once.
        waitFor("the meaning of happy", () -> mean.getText().toString().contains("marked by joy or pleasure"), 20000);

        window.findViewById(R.id.btn_close_service).performClick();
        // The close button ends the window by having the service stop itself, not by an outside
        // `stopService`.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nonProSecondUseAsksToWatchAnAdThatIsNotReady() {
        // Overlay permission is granted up front, so the first press starts the window without the
        // permission dialog and uses up the free quick search.
        ShadowSettings.setCanDrawOverlays(true);
        DictionaryActivity home = launch();
        home.findViewById(R.id.btn_home_quick_search).performClick();
        // Running the queued service here also empties the started-service queue, so the
        // `assertNull` below sees only what the ad prompt starts.
        runNextService(SearchService.class);

        home.findViewById(R.id.btn_home_quick_search).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.view_ads_to_open_quick_search),
                ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.tv_ok).performClick();
        // No ad is loaded here, so OK on the prompt only shows the not-ready toast and, as the
        // next line checks, starts no window.
        assertEquals(home.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        home.findViewById(R.id.btn_home_quick_search).performClick();
        // The same prompt's pro button leads to the purchase screen instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pro).performClick();
        assertEquals(RemoveAdsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void translateButtonCopiedTextAndOtherAppOpenWindowOnTheirWord() {
        ShadowSettings.setCanDrawOverlays(true);
        DictionaryActivity home = launch();
        TextView cardDesc = home.findViewById(R.id.word_slide_desc);
        // The random word card fills in asynchronously; its description is the text the translate
        // button must open the window on.
        waitFor("the random word card", () -> cardDesc.getText().length() > 0, 20000);
        home.findViewById(R.id.img_translate).performClick();
        assertWindowOn(cardDesc.getText().toString());

        // The splash screen scheduled the clipboard job; the system runs it, then the user copies.
        assertNotNull(((JobScheduler) home.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(118));
        // The job body is run directly with null parameters. The copy that follows must open the
        // window on the copied text.
        Robolectric.buildService(CopyJobService.class).create().get().onStartJob(null);
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", "happy"));
        assertWindowOn("happy");

        // The broadcast is limited to the app's own package, and the word to show travels in the
        // `JALNOTIA_WORD` extra.
        home.sendBroadcast(new Intent("com.jalnotia.englishdictionary.USER_ACTION")
                .setPackage(home.getPackageName()).putExtra("JALNOTIA_WORD", "apple"));
        // Lets the main looper deliver the broadcast so that SearchService is queued before
        // `assertWindowOn` takes it.
        TestSupport.idle(100);
        assertWindowOn("apple");
    }

    /**
     * Each call consumes the next started service, so calls must follow the order in which the
     * services were started; the word must appear both in the edit box and in the word header.
     */
    private static void assertWindowOn(String word) {
        View window = window(runNextService(SearchService.class));
        assertEquals(word, ((EditText) window.findViewById(R.id.edt_search_service)).getText().toString());
        assertEquals(word, ((TextView) window.findViewById(R.id.tv_search_service_word)).getText().toString());
    }

    /** The floating window the service added last. */
    private static View window(SearchService service) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // Fails with a message when the service added no view, instead of an index error on the
        // line below.
        assertTrue("no floating window", views.size() > 0);
        return views.get(views.size() - 1);
    }
}
