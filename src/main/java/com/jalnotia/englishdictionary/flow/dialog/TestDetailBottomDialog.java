/*
 * Runs a vocabulary test in a bottom dialog: a pager of WordGame items that cannot be swiped, a
 * progress bar with 20 steps, the stored score for the category and a heart count. Callers must
 * call setDataRequest before show. show resets hearts to 10, reloads the score and asks
 * TestVocabularyPresenter for words, which come back through getWordTestSuccess into the pager
 * adapter. After each answer, the adapter's onClickButton rereads score and hearts from
 * SharedPreferences and moves to the next item. At the last item it marks the group as tested,
 * dismisses and calls the subclass's onDismissDialog. With no hearts left it offers a retry.
 */
package com.jalnotia.englishdictionary.flow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomViewPager;
import com.jalnotia.englishdictionary.flow.adapter.ViewPagerAdapter;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.jalnotia.englishdictionary.flow.presenter.TestVocabularyPresenter;
import com.jalnotia.englishdictionary.flow.view.TestVocabularyView;
import com.jalnotia.englishdictionary.util.ConfirmDialog;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract so each user supplies onDismissDialog, which runs when the test ends or the user
 * declines a retry.
 */
public abstract class TestDetailBottomDialog extends Dialog implements TestVocabularyView {

    /**
     * The other constructors cast their Context to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    private Activity context;
    private ViewPagerAdapter mPagerAdapter;

    @BindView(R.id.view_pager_test)
    CustomViewPager viewPager;

    @BindView(R.id.progress_test)
    ProgressBar progressBar;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.tv_live)
    TextView tvLive;


    private String category;
    private String groupId;

    private TestVocabularyPresenter presenter;
    /**
     * Starts empty so the pager adapter has a list before any words arrive.
     */
    private List<WordGame> wordGames = new ArrayList<>();
    private int scoreBegin;


    public TestDetailBottomDialog(@NonNull Activity context) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
    }

    public TestDetailBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = (Activity) context;
    }

    protected TestDetailBottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test_detail);
        // Fills the @BindView fields and the close-button click through
        // TestDetailBottomDialog_ViewBinding, so it has to follow setContentView.
        ButterKnife.bind(this);
        setCancelable(true);
        Window window = getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        presenter = new TestVocabularyPresenter(context, this);
        // 20 steps, one per item: onClickButton sets progress to post + 1, so the item at index 19
        // fills the bar.
        progressBar.setMax(20);
        // onCreate runs on the first show, so setDataRequest must come before it or category is
        // null here. scoreBegin is the score that gets restored if the user quits; show() reads it
        // again for each later test.
        scoreBegin = SharedPreferencesControl.getScore(context, category);
        tvScore.setText(String.format("%s", scoreBegin));
        mPagerAdapter = new ViewPagerAdapter(context, wordGames, category) {
            @Override
            protected void onClickButton(int post) {
                // post is zero-based, so answering item 0 shows progress 1.
                progressBar.setProgress(post + 1);
                int score = SharedPreferencesControl.getScore(TestDetailBottomDialog.this.context, TestDetailBottomDialog.this.category);
                tvScore.setText(String.format("%s", score));
                int heartOld = SharedPreferencesControl.getHeart(TestDetailBottomDialog.this.context);
                tvLive.setText(String.format("%s", heartOld));
                // With one or more hearts left the test continues. At zero it asks whether to try
                // again.
                if (heartOld >= 1) {
                    // Items 0 to 18 advance after 800 ms, so post 5 moves the pager to item 6.
                    // Post 19, the twentieth item, ends the test.
                    if (post <= 18)
                        viewPager.postDelayed(() -> viewPager.setCurrentItem(post + 1), 800);
                    else {
                        String groupsTested = SharedPreferencesControl.getGroupIdTested(TestDetailBottomDialog.this.context, TestDetailBottomDialog.this.category);

                        // The group is added to the tested list only if Utils.checkIdExist does
                        // not already find it there, which avoids duplicate entries.
                        if (!Utils.checkIdExist(groupId, groupsTested)) {
                            SharedPreferencesControl.setGroupIdTested(TestDetailBottomDialog.this.context, groupId, TestDetailBottomDialog.this.category);
                            try {
                                // A groupId that is not an integer leaves the current group
                                // unchanged, but the group is still recorded as tested.
                                SharedPreferencesControl.setGroupIdCurrent(TestDetailBottomDialog.this.context, Integer.parseInt(groupId), TestDetailBottomDialog.this.category);
                            } catch (Exception ignored) {
                            }
                        }
                        // Dismisses first, then lets the subclass react to the finished test.
                        TestDetailBottomDialog.this.dismiss();
                        onDismissDialog();
                    }
                } else
                    showTestAgain();
            }
        };
        // Paging is off, so only onClickButton and resetTest move between items.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(mPagerAdapter);
    }

    public void setDataRequest(String groupId, String category) {
        this.groupId = groupId;
        this.category = category;
    }

    @Override
    public void show() {
        try {
            super.show();
            // If groupId or category is empty, the dialog shows without resetting or loading
            // words.
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(category)) {
                resetTest();
                scoreBegin = SharedPreferencesControl.getScore(context, category);
                tvScore.setText(String.format("%s", scoreBegin));
                // Results arrive asynchronously in getWordTestSuccess or getWordTestError.
                presenter.getVocabulary(groupId, category);
            }
        } catch (Exception ex) {
            // Exceptions from showing, resetting or requesting words are all swallowed.
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isShowing())
            dismiss();
    }

    @Override
    public void getWordTestSuccess(List<WordGame> list) {
        // The list is kept so a retry can replay the same words without fetching them again.
        wordGames = list;
        mPagerAdapter.UpdateData(wordGames);
    }

    @Override
    public void getWordTestError() {
        // A toast appears only when the device is offline. Other errors leave the pager as it was.
        if (!UtilNetwork.isConnected(context)) {
            Toast.makeText(context, context.getString(R.string.network_not_connect), Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.btn_close)
    void onClickClose() {
        ConfirmDialog.MessageBuilder messageBuilder = new ConfirmDialog.MessageBuilder(context);
        messageBuilder.setMessage(context.getString(R.string.confirm_quit_test));
        messageBuilder.setRightButton(R.string.string_ok, () -> {
            if (isShowing()) {
                // Quitting restores the score from when this test was shown, so points gained in
                // this run are discarded.
                SharedPreferencesControl.setScore(context, scoreBegin, category);
                // onStop dismisses the dialog if it is showing. onDismissDialog is not called on
                // this path.
                onStop();
            }
        });
        messageBuilder.setLeftButton(R.string.cancel, () -> {
        });
        messageBuilder.build().show();

    }


    private void showTestAgain() {
        ConfirmDialog.MessageBuilder messageBuilder = new ConfirmDialog.MessageBuilder(context);
        messageBuilder.setMessage(context.getString(R.string.string_confirm_test));
        // A retry goes back to item 0 with 10 hearts and reuses the loaded words. The score is not
        // restored here.
        messageBuilder.setRightButton(R.string.string_again, () -> {
            resetTest();
            mPagerAdapter.UpdateData(wordGames);
        });
        // Declining ends the test the same way finishing does: dismiss, then onDismissDialog.
        messageBuilder.setLeftButton(R.string.string_no, () -> {
            if (isShowing())
                dismiss();
            onDismissDialog();
        });
        messageBuilder.build().show();

    }

    private void resetTest() {
        viewPager.setCurrentItem(0);
        progressBar.setProgress(0);
        // Hearts are stored in SharedPreferences because onClickButton reads them back from there.
        SharedPreferencesControl.setHeart(context, 10);
        tvLive.setText("10");

    }

    protected abstract void onDismissDialog();
}
