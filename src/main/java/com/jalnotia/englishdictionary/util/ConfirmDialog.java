/*
 * A configurable message dialog with a title, message, icon, up to two action buttons and a cancel
 * button. Settings are stored in fields, either through the chained setters or through
 * MessageBuilder. They are applied to the views only when show runs setupDialog, after the
 * framework has created the dialog and looked up its views. A button tap marks the dismissal as
 * not cancelled by the user, and any other dismissal can run the left button's listener when
 * cancelAsLeftButton is set. A phone number inside a plain title becomes a tap-to-dial link.
 */
package com.jalnotia.englishdictionary.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnotia.englishdictionary.R;

public class ConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface ClickListener {
        void onClick();
    }

    private ImageView mIcon;
    private TextView tvTitle, tvMessage, tvErrorCode;
    private Button mLeftButton, mRightButton, mCancelButton;

    private String message;
    private String errorCode;
    private String title;
    private String leftButtonText;
    private String rightButtonText;
    /**
     * -1 means no icon, and setupDialog hides the icon view for it.
     */
    private int drawable = -1;
    private ClickListener leftButtonClickListener;
    private ClickListener rightButtonClickListener;
    private boolean cancellable = false;
    private boolean mCancelAsLeftButton = false;
    /**
     * True unless a button tap caused the current dismissal. onDismiss reads it to tell a back
     * press, outside touch or dismiss() call apart from a button tap.
     */
    private boolean mIsCanceledByUser = true;
    private String phoneNumber;
    private SpannableStringBuilder spannableStringBuilderTitle;
    Activity activity;

    protected ConfirmDialog(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. show uses it to
        // skip finishing or destroyed activities.
        this.activity = (Activity) context;
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public void showCancelButton() {
        // The cancel button is looked up in onCreate, so this works only after the dialog has been
        // shown once.
        mCancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An empty ColorDrawable is transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setContentView();
        initViews();
        // Makes the window take the layout's size in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Routes every dismissal through onDismiss below.
        setOnDismissListener(this);
    }

    public void setContentView() {
        // Overriding this swaps the layout, which must still contain every id that initViews looks
        // up.
        setContentView(R.layout.layout_message_dialog);
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvMessage = (TextView) findViewById(R.id.content);
        mLeftButton = (Button) findViewById(R.id.btnLeft);
        mRightButton = (Button) findViewById(R.id.btnRight);
        mCancelButton = (Button) findViewById(R.id.btnCancel);
        mIcon = (ImageView) findViewById(R.id.icon);
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
    }

    public View getCancelButton() {
        return this.mCancelButton;
    }

    /**
     * Both values are stored now and applied when the dialog is shown.
     */
    public ConfirmDialog setCancellable(boolean cancellable, boolean cancelAsLeftButton) {
        this.cancellable = cancellable;
        mCancelAsLeftButton = cancelAsLeftButton;
        return this;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    private void setUpClickPhoneNumber() {
        if (phoneNumber == null) return;
        if (phoneNumber.isEmpty()) return;

        if (title == null) return;
        if (title.isEmpty()) return;

        SpannableString clickablePhoneNumber = new SpannableString(title);

        // Only the first occurrence is linked. For the title "Call 0123 now" and the number 0123,
        // the span covers indexes 5 to 9.
        int startIndex = title.indexOf(phoneNumber);
        if (startIndex == -1) return;

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Opens the dialer with the number filled in; ACTION_DIAL needs no call
                // permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the number without an underline and in grey, instead of the default link
                // style.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.grey_700));
            }
        };
        clickablePhoneNumber.setSpan(clickableSpan, startIndex, startIndex + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces the plain title text that setupDialog just set. A SpannableStringBuilder title
        // never gets a link, since this method returns early when title is null or empty.
        tvTitle.setText(clickablePhoneNumber);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ConfirmDialog setTitleText(int title) {
        setTitleText(getContext().getString(title));
        return this;
    }

    public ConfirmDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Used only when no plain String title is set, because setupDialog gives the String
     * precedence.
     */
    public ConfirmDialog setTitleText(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilderTitle = spannableStringBuilder;
        return this;
    }

    public ConfirmDialog setMessage(int message) {
        setMessage(getContext().getString(message));
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setIcon(int res) {
        this.drawable = res;
        return this;
    }

    public ConfirmDialog setLeftButton(int text, ClickListener listener) {
        return setLeftButton(getContext().getString(text), listener);
    }

    public ConfirmDialog setLeftButton(String text, ClickListener listener) {
        this.leftButtonText = text;
        this.leftButtonClickListener = listener;
        return this;
    }

    public ConfirmDialog setRightButton(int text, ClickListener listener) {
        return setRightButton(getContext().getString(text), listener);
    }

    public ConfirmDialog setRightButton(String text, ClickListener listener) {
        this.rightButtonText = text;
        this.rightButtonClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        // Activity.isDestroyed exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Skip showing when the activity is finishing or destroyed
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        // Reset for this showing: a button tap in an earlier one cleared it.
        mIsCanceledByUser = true;
        // The first show runs onCreate, so the views exist before setupDialog fills them.
        super.show();
        setupDialog();
    }

    private void setupDialog() {
        // Applies the stored flag on every show, so back presses and outside touches follow the
        // latest setCancellable.
        setCancelable(cancellable);
        if (title == null || title.isEmpty()) {
            if (spannableStringBuilderTitle == null || spannableStringBuilderTitle.toString().isEmpty()) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(spannableStringBuilderTitle);
            }
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        if (message == null || message.isEmpty()) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        if (drawable == -1) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(drawable);
        }
        // A button whose text was never set stays hidden, so a dialog without left and right texts
        // shows neither button.
        if (leftButtonText != null) {
            mLeftButton.setText(leftButtonText);
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before dismiss so that onDismiss does not also run the left listener
                    // for this tap.
                    mIsCanceledByUser = false;
                    dismiss();
                    if (leftButtonClickListener != null) {
                        leftButtonClickListener.onClick();
                    }
                }
            });
        } else {
            mLeftButton.setVisibility(View.GONE);
        }
        if (rightButtonText != null) {
            mRightButton.setText(rightButtonText);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIsCanceledByUser = false;
                    dismiss();
                    if (rightButtonClickListener != null) {
                        rightButtonClickListener.onClick();
                    }
                }
            });
        } else {
            mRightButton.setVisibility(View.GONE);
        }

        if (this.errorCode != null) {
            tvErrorCode.setVisibility(View.VISIBLE);
            tvErrorCode.setText(this.errorCode);
        } else {
            tvErrorCode.setVisibility(View.GONE);
        }

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel-button tap does not count as a user cancel, so it never triggers the
                // left listener.
                mIsCanceledByUser = false;
                dismiss();
            }
        });

        // Runs last so its spannable title replaces the plain text set above.
        setUpClickPhoneNumber();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // For example, with setCancellable(true, true) a back press runs the left listener here. A
        // tap on either action button or on the cancel button does not run it from here.
        if (mIsCanceledByUser && mCancelAsLeftButton && leftButtonClickListener != null) {
            leftButtonClickListener.onClick();
        }
    }

    /**
     * Writes straight into the fields of one dialog made in the constructor. build returns that
     * same instance each time, so settings from later calls reach dialogs already built.
     */
    public static class MessageBuilder {

        private ConfirmDialog messageDialog;

        private Context context;

        public MessageBuilder(Context context) {
            this.context = context;
            // The context must be an Activity, because the dialog constructor casts it.
            this.messageDialog = new ConfirmDialog(context);
        }

        public ConfirmDialog build() {
            return messageDialog;
        }

        public MessageBuilder setLeftButton(int text, ClickListener listener) {
            return setLeftButton(context.getString(text), listener);
        }

        public MessageBuilder setLeftButton(String text, ClickListener listener) {
            this.messageDialog.leftButtonText = text;
            this.messageDialog.leftButtonClickListener = listener;
            return this;
        }

        public MessageBuilder setRightButton(int text, ClickListener listener) {
            return setRightButton(context.getString(text), listener);
        }

        public MessageBuilder setRightButton(String text, ClickListener listener) {
            this.messageDialog.rightButtonText = text;
            this.messageDialog.rightButtonClickListener = listener;
            return this;
        }

        public MessageBuilder setCancellable(boolean cancellable, boolean cancelAsLeftButton) {
            this.messageDialog.cancellable = cancellable;
            this.messageDialog.mCancelAsLeftButton = cancelAsLeftButton;
            return this;
        }


        public MessageBuilder setTitleText(int title) {
            messageDialog.setTitleText(context.getString(title));
            return this;
        }

        public MessageBuilder setTitleText(String title) {
            messageDialog.title = title;
            return this;
        }

        public MessageBuilder setTitleText(SpannableStringBuilder spannableStringBuilder) {
            messageDialog.spannableStringBuilderTitle = spannableStringBuilder;
            return this;
        }

        public MessageBuilder setMessage(int message) {
            messageDialog.setMessage(context.getString(message));
            return this;
        }

        public MessageBuilder setMessage(String message) {
            messageDialog.message = message;
            return this;
        }

        public MessageBuilder setIcon(int res) {
            messageDialog.drawable = res;
            return this;
        }
    }
}
