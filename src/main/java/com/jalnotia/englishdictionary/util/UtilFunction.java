package com.jalnotia.englishdictionary.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.flow.service.SearchService;

public class UtilFunction {
    private static final String GOOGLE_APP_PACKAGE = "com.google.android.googlequicksearchbox";
    private static final String DEVELOPER_NAME = "Jalnotia";

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        return Utils.IsMyServiceRunning(context, serviceClass);
    }

    public static boolean isOnline(Context context) {
        return UtilNetwork.isConnected(context);
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * The given fraction of the screen width in pixels.
     */
    public static double getSreenWidth(Activity activity, double fraction) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels * fraction;
    }

    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Stores the text for the quick search window and opens it, as LinkAppBroadcastService does.
     * An empty text just opens the window. Without the overlay permission nothing is shown.
     */
    public static void transEnglishWithDict(Context context, String text) {
        SharedPreferencesControl.setWordService(context, text);
        SharedPreferencesControl.setOpenSearchWindows(context, true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(context)) {
            Intent serviceSearch = new Intent(context, SearchService.class);
            if (isMyServiceRunning(context, SearchService.class)) {
                context.startService(serviceSearch);
            } else {
                try {
                    ContextCompat.startForegroundService(context, serviceSearch);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A tap on the text view looks up the tapped word, or the whole text when the translate
     * sentence mode is on (ReferenceControl.isTranslateSentence). The shown text is not changed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void touchTranslate(Activity activity, TextView textView, String text) {
        textView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (ReferenceControl.isTranslateSentence(activity)) {
                    transEnglishWithDict(activity, text);
                } else {
                    int offset = textView.getOffsetForPosition(event.getX(), event.getY());
                    String word = getWordAt(textView.getText().toString(), offset);
                    if (!TextUtils.isEmpty(word)) {
                        transEnglishWithDict(activity, word);
                    }
                }
            }
            return true;
        });
    }

    /**
     * The run of letters around offset, or "" when offset is not inside one.
     */
    private static String getWordAt(String content, int offset) {
        if (offset < 0 || offset > content.length()) {
            return "";
        }
        int start = offset;
        int end = offset;
        while (start > 0 && Character.isLetter(content.charAt(start - 1))) {
            start--;
        }
        while (end < content.length() && Character.isLetter(content.charAt(end))) {
            end++;
        }
        return content.substring(start, end);
    }

    /**
     * Opens the share chooser with the subject, the body and the store link of packageName.
     */
    public static void share(Context context, String subject, String body, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void gotoAppMarket(Context context, String packageName) {
        openMarket(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Shown when no speech recogniser is available: offers the Google app in the store.
     */
    public static void showEnableGoogle(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.enable_google_title)
                .setMessage(R.string.enable_google_message)
                .setPositiveButton(R.string.enable_google_install, (dialog, which) -> gotoAppMarket(activity, GOOGLE_APP_PACKAGE))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the developer's page in the store.
     */
    public static void startOtherJalnotiaAppActivity(Activity activity) {
        openMarket(activity, "market://search?q=pub:" + DEVELOPER_NAME,
                "https://play.google.com/store/apps/developer?id=" + DEVELOPER_NAME);
    }

    /**
     * Opens the store app, or the web page when no store app is installed.
     */
    private static void openMarket(Context context, String marketUri, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
