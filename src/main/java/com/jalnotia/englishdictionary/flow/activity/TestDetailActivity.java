/*
 * Displays progress for either the antonym or the synonym test, chosen by an intent extra. It
 * shows a completed-group count, a score, and a grid of 125 numbered group buttons built from
 * SharedPreferences. Completed groups and the next group are highlighted and enabled, and all
 * other buttons are disabled. Clicking an enabled button numbered 1 to 5 opens a bottom dialog,
 * and dismissing that dialog calls initData() again so the grid picks up new progress.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.flow.dialog.TestDetailBottomDialog;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.Utils;

public class TestDetailActivity extends BaseActivity {
    Toolbar mToolbar;
    private TestDetailBottomDialog dialog;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_name)
    TextView tvName;

    private String groupIdTested, testType;

    @Override
    protected void bind() {
        // Precondition: the intent must carry the test-type extra. Without it testType stays null
        // and the equalsIgnoreCase call throws. This method uses views bound by ButterKnife.bind
        // in setContentView.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            testType = extras.getString(Contants.TypeTest.Type);
        }
        if (testType.equalsIgnoreCase(Contants.TypeTest.Antonym)) {
            tvName.setText(getString(R.string.antonyms));
        } else {
            tvName.setText(getString(R.string.synonyms));
        }
        initData();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_test_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_test));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        // Anonymous subclass whose only change is to rebuild the counts and the grid each time the
        // dialog is dismissed.
        dialog = new TestDetailBottomDialog(this) {
            @Override
            protected void onDismissDialog() {
                TestDetailActivity.this.initData();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layout_lesson_result_search)
    void onClickSearch() {
        UtilFunction.transEnglishWithDict(this, "");
    }

    /**
     * groupIdTested holds the completed group IDs for this test type, and Utils.getCountGroupId
     * derives the completed count from it. The same string then drives the button states in
     * initButton.
     */
    private void initData() {
        groupIdTested = SharedPreferencesControl.getGroupIdTested(this, testType);
        tvComplete.setText(String.format("%s", Utils.getCountGroupId(groupIdTested)));
        tvScore.setText(String.format("%s", SharedPreferencesControl.getScore(this, testType)));
        initButton();
    }

    /**
     * removeAllViews keeps a rebuild after the dialog closes from appending a second grid. There
     * are 25 rows of 5 weighted buttons, numbered 1 to 125 in order, and each button's view ID
     * equals its number.
     */
    private void initButton() {
        llContainer.removeAllViews();
        int i = 1;
        for (int rowNum = 0; rowNum < 25; rowNum++) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(20, 0, 20, 0);
            linearLayout.setGravity(Gravity.CENTER);
            llContainer.addView(linearLayout);

            for (int colNum = 0; colNum < 5; colNum++) {
                if (i > 125) continue;
                Button numBtn = new Button(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 5, 5, 5);
                params.weight = 1f;
                numBtn.setLayoutParams(params);
                numBtn.setText(String.format("%s", i));
                numBtn.setId(i);
                numBtn.setTextColor(Color.parseColor("#616161"));
                numBtn.setEnabled(false);
                numBtn.setBackgroundResource(R.drawable.button_circle);
                // A completed group turns white on the complete background. If the group is not
                // completed, the button is enabled only when it is the current group plus one. For
                // example, with current group 3, button 4 gets the next style, and every other
                // uncompleted button stays grey and disabled.
                if (Utils.checkIdExist(String.format("%s", i), groupIdTested)) {
                    numBtn.setTextColor(Color.parseColor("#ffffff"));
                    numBtn.setBackgroundResource(R.drawable.button_circle_complete);
                    numBtn.setEnabled(true);
                } else {
                    int idNext = SharedPreferencesControl.getGroupIdCurrent(this, testType) + 1;
                    if (idNext == i) {
                        numBtn.setTextColor(Color.parseColor("#ffffff"));
                        numBtn.setBackgroundResource(R.drawable.button_circle_next);
                        numBtn.setEnabled(true);
                    }
                }
                // The listener is attached to every button, but disabled buttons never deliver
                // clicks. The button's text carries the group number into checkBuyApp.
                numBtn.setOnClickListener(view -> checkBuyApp(numBtn.getText().toString()));
                linearLayout.addView(numBtn);
                i++;
            }
        }
    }

    /**
     * The text always comes from the integer counter, so parseInt cannot fail. Only groups 1
     * through 5 open the dialog; enabled buttons above 5 do nothing when clicked.
     */
    private void checkBuyApp(String _id) {
        int id = Integer.parseInt(_id);
        if (id <= 5) {
            dialog.setDataRequest(_id, testType);
            dialog.show();
        }
    }
}
