/*
 * Shows a handwriting panel as a dialog pinned to the bottom of the screen at full width, hosting
 * a HandWriteView. The dialog registers itself as the view's listener in onCreate and passes
 * button presses and chosen results on to an optional Callback. Because the view only exists after
 * onCreate, which runs on the first show, setLanguageCode has no effect before that. Showing
 * swallows exceptions, and stopping dismisses the dialog.
 */
package com.jalnotia.englishdictionary.flow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.handwrite.HandWriteView;
import com.jalnotia.englishdictionary.flow.handwrite.OnHandWriteListener;

public class HandWriteDialog extends Dialog implements OnHandWriteListener {

    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLOSE = 2;
    public static final int BUTTON_SPACE = 3;

    private Context context;
    private HandWriteView handWriteView;

    private Callback callback;

    public HandWriteDialog(@NonNull Context context) {
        // Uses the slide-animation style. The other constructors leave the theme to the caller.
        super(context, R.style.DialogSlideAnim);
        this.context = context;
    }

    public HandWriteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HandWriteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_handwrite);
        Window window = getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity, full width and wrapped height make the panel sit along the lower edge.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        window.setDimAmount(0);

        handWriteView = findViewById(R.id.hand_write_dialog);
        // From here on, the view's events arrive in onButtonClicked and onClickResults below.
        handWriteView.setOnHandWriteListener(this);
    }

    public void setLanguageCode(String languageCode) {
        // The view is null until onCreate, so earlier calls are dropped rather than queued.
        if (handWriteView != null)
            handWriteView.setLanguageCode(languageCode);

    }

    @Override
    public void show() {
        // Any exception from showing is swallowed, so the dialog stays hidden with no error
        // reported.
        try {
            super.show();
        } catch (Exception ex) {
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the dialog is stopped it is dismissed, so it never stays open behind the next
        // screen.
        if (isShowing())
            dismiss();

    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // With no callback set, button and result events are ignored.
        if (callback != null)
            callback.onButtonClicked(buttonCode);
    }

    @Override
    public void onClickResults(String result) {
        if (callback != null)
            callback.onClickResults(result);
    }

    public interface Callback {
        void onButtonClicked(int buttonCode);

        void onClickResults(String result);
    }

}
