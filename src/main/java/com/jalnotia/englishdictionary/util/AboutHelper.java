/*
 * Builds the app's about screen inside an activity and supplies related texts. A caller gets an
 * instance from with, can call init to apply the app theme, and then calls loadAbout. loadAbout
 * builds the view with the material-about builder and adds it to the about container. The feedback
 * action there uses getSubject for its mail subject. getContent returns a device report string and
 * shareThisApp returns a share intent, and neither shows anything.
 */
package com.jalnotia.englishdictionary.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.UtilLanguage;
import com.vansuita.materialabout.builder.AboutBuilder;

import java.text.DecimalFormat;

public class AboutHelper {

    private static int theme = R.style.AppTheme;

    /**
     * The method to create an instance.
     *
     * @param activity The activity showing the about view.
     * @return a new instance.
     */
    public static AboutHelper with(Activity activity, OnClickRemoveAds onClickRemoveAds) {
        return new AboutHelper(activity, onClickRemoveAds);
    }

    /**
     * Constructor just to initialize the activity.
     *
     * @param activity The activity showing the about view.
     */
    private AboutHelper(Activity activity, OnClickRemoveAds onClickRemoveAds) {
        this.activity = activity;
        this.listener = onClickRemoveAds;
    }

    /**
     * Applies the app theme to the activity.
     *
     * @return current instance.
     */
    public AboutHelper init() {
        // Android applies a theme only to views inflated after setTheme, so this must run before
        // the activity sets its content view.
        activity.setTheme(theme);
        return this;
    }

    private Activity activity;

    private OnClickRemoveAds listener;

    /**
     * Builds the about view and adds it to the about container.
     */
    public void loadAbout() {
        // The activity's current layout must contain a FrameLayout with the about id. The built
        // view is appended, so each call adds another copy.
        FrameLayout frLayoutAbout = activity.findViewById(R.id.about);
        View viewAbout = AboutBuilder.with(activity)
                .setAppIcon(R.drawable.ic_app)
                .setAppName(R.string.app_name)
                .setPhoto(R.drawable.ic_logo_jalnotia)
                .setCover(R.mipmap.profile_cover)
                .setLinksAnimated(true)
                .setDividerDashGap(13)
                .setName("Example Studio")
                .setSubTitle("Mobile Developer")
                .setLinksColumnsCount(3)
                .addGooglePlayStoreLink("DEVELOPER_ID")
                .addLink(R.mipmap.facebook, R.string.facebook, v -> UtilFunction.gotoJalnotiaFanpageFB(activity))
                .addLink(R.mipmap.youtube, R.string.youtube, "https://www.youtube.com/channel/CHANNEL_ID")
                .addFiveStarsAction()
                .addUpdateAction()
                .setVersionNameAsAppSubTitle()
                .setActionsColumnsCount(2)
                .addAction(R.mipmap.feedback, R.string.send_feedback, v -> UtilFunction.sendFeedback(activity, getSubject(), "support@studio.example"))
                .addShareAction(R.string.app_name)
                .setWrapScrollView(true)
                .setShowAsCard(true)
                .build();
        frLayoutAbout.addView(viewAbout);
    }

    public String getSubject() {
        PackageInfo pInfo;
        try {
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty subject instead of an exception.
            return "";
        }

        // For example, an app name of Dictionary and a versionName of 2.1 give "Dictionary -
        // Android 2.1".
        return activity.getResources().getString(R.string.app_name)  + " - Android " + pInfo.versionName;
    }

    public String getContent() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Pixels divided by dots per inch give each side in inches, and the diagonal follows by
        // Pythagoras. For 1080 by 1920 at 432 dpi the sides are 2.5 and about 4.44, so sqrt(6.25 +
        // 19.75) is about 5.1.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // Prints up to two decimals with no trailing zeros, so 5.099 prints as 5.1.
        DecimalFormat df = new DecimalFormat("###.##");

        return "Device Name: " + UtilFunction.getDeviceName() + "\n" +
                "Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " (" + df.format(screenInches) + ")"
                + "\nOS version: " + Build.VERSION.RELEASE + "\n" +
                "Language: " + UtilLanguage.getLanguageCode(activity) + "\n----------\n\n";
    }

    /**
     * Only builds the plain-text send intent; the caller must start it, for example through a
     * chooser.
     */
    public Intent shareThisApp(String subject, String body) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        return shareIntent;
    }


    public interface OnClickRemoveAds {
        void removeAds();
    }
}
