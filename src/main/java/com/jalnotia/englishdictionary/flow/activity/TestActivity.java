/*
 * Runs a two-choice word game and shows progress on the synonym and antonym tests. The game goes
 * through RandomWordGamePresenter: bind and a tap on the question request a random WordGame. The
 * view callbacks store it in wordGame and redraw the cards through showWordGame, and under the EE
 * language a second request fills in the question first. Opening a test goes through
 * DownLoadDataPresenter: openTestDetail records testType, the presenter checks for the data file
 * and downloads it if it is absent, and both paths end in startTestDetail.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.jalnotia.englishdictionary.flow.presenter.DownLoadDataPresenter;
import com.jalnotia.englishdictionary.flow.presenter.RandomWordGamePresenter;
import com.jalnotia.englishdictionary.flow.view.DownLoadDataView;
import com.jalnotia.englishdictionary.flow.view.RandomWordGameView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.Utils;

/**
 * Test home: a two-choice word game (pick the word that matches the meaning) and the entries to
 * the synonym and antonym tests, with how many of their groups are done.
 */
public class TestActivity extends BaseActivity implements RandomWordGameView, DownLoadDataView {
    /**
     * Used both as the maximum of each progress bar and as the denominator of the done text; for
     * example, 12 finished groups show as "12/125".
     */
    private static final int TOTAL_GROUP = 125;
    /**
     * Name of the data file, used both to check for it and to download it.
     */
    private static final String FILE_TEST = "voc_dictionary";
    private Toolbar mToolbar;
    @BindView(R.id.progress_test_synonymous)
    ProgressBar progressBarSysnonym;
    @BindView(R.id.progress_test_antonym)
    ProgressBar progressBarAntonym;
    @BindView(R.id.tv_done_antonym)
    TextView tvDoneAntonym;
    @BindView(R.id.tv_done_synonymous)
    TextView tvDoneSynonym;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_answer_a)
    TextView tvAnswerA;
    @BindView(R.id.tv_answer_b)
    TextView tvAnswerB;
    @BindView(R.id.tv_question_game)
    TextView tvQuestion;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.image_game)
    ImageView imgAnswer;
    @BindView(R.id.layout_game_speaker_US)
    CustomButton btnSpeakAnswer;

    private RandomWordGamePresenter randomWordGamePresenter;
    private DownLoadDataPresenter downLoadDataPresenter;
    private WordGame wordGame;
    /**
     * Set by the first pick and cleared by showWordGame, so a second tap on the same question is
     * ignored.
     */
    private boolean isAnswered;
    /**
     * Captured before any answer recolors the cards, so showWordGame can restore the layout's own
     * colors.
     */
    private ColorStateList answerColors;
    /**
     * Read only in startTestDetail, after the check or download has finished; a tap on the other
     * test before then changes which test opens.
     */
    private String testType;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_test);
        // Fills the @BindView fields and @OnClick handlers right after the layout is set;
        // initViews depends on these fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_test));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        btnSpeakAnswer.setNameButton("US");
        progressBarSysnonym.setMax(TOTAL_GROUP);
        progressBarAntonym.setMax(TOTAL_GROUP);
        // The default colors are read here, before checkAnswer has changed them.
        answerColors = tvAnswerA.getTextColors();
        randomWordGamePresenter = new RandomWordGamePresenter(this, this);
        downLoadDataPresenter = new DownLoadDataPresenter(this, this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bind() {
        // The first question arrives through showCompleteRandomWordGame, or
        // showErrorRandomWordGame on failure.
        randomWordGamePresenter.getWordGameRandom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, so groups finished in TestDetailActivity count at once.
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        btnSpeakAnswer.onStop();
    }

    private void initData() {
        // Each count comes from the group ids stored for that test type in
        // SharedPreferencesControl.
        int doneSynonym = Utils.getCountGroupId(SharedPreferencesControl.getGroupIdTested(this, Contants.TypeTest.Synonym));
        int doneAntonym = Utils.getCountGroupId(SharedPreferencesControl.getGroupIdTested(this, Contants.TypeTest.Antonym));
        progressBarSysnonym.setProgress(doneSynonym);
        progressBarAntonym.setProgress(doneAntonym);
        tvDoneSynonym.setText(String.format("%s/%s", doneSynonym, TOTAL_GROUP));
        tvDoneAntonym.setText(String.format("%s/%s", doneAntonym, TOTAL_GROUP));
    }

    // A tap on the question deals a new one.
    @OnClick(R.id.tv_question_game)
    void onClickQuestion() {
        randomWordGamePresenter.getWordGameRandom();
    }

    @OnClick(R.id.layout_game_speaker_US)
    void onClickSpeakerGame() {
        // No sound plays while a question is loading (wordGame is null) or when the answer is
        // empty.
        if (wordGame != null && !TextUtils.isEmpty(wordGame.getAnswer())) {
            btnSpeakAnswer.playUS(wordGame.getAnswer());
        }
    }

    @OnClick(R.id.layout_lesson_result_search)
    void onClickSearch() {
        UtilFunction.transEnglishWithDict(this, "");
    }

    @OnClick(R.id.tv_practice_antonym)
    void onClickPracticeAntonym() {
        openTestDetail(Contants.TypeTest.Antonym);
    }

    @OnClick(R.id.tv_practice_synonymous)
    void onClickPracticeSynonymous() {
        openTestDetail(Contants.TypeTest.Synonym);
    }

    @OnClick(R.id.card_answer_a)
    void onClickCardA() {
        checkAnswer(tvAnswerA);
    }

    @OnClick(R.id.card_answer_b)
    void onClickCardB() {
        checkAnswer(tvAnswerB);
    }

    /**
     * The right card's word turns green, a wrong pick red; the image and tvAnswer show the result.
     * Only the first pick of a question counts.
     */
    private void checkAnswer(TextView tvChoose) {
        // wordGame is null while a new question loads, so taps during loading are ignored.
        if (wordGame == null || isAnswered) {
            return;
        }
        isAnswered = true;
        // A pick is right only when the card's text equals the answer exactly.
        boolean isRight = wordGame.getAnswer().equals(tvChoose.getText().toString());
        // The right card is found by comparing the answer with answer A, and any other answer
        // falls to B. For example, with A "big", B "large" and answer "large", B turns green; if A
        // was tapped, A also turns red.
        TextView tvRight = wordGame.getAnswer().equals(wordGame.getAnswerA()) ? tvAnswerA : tvAnswerB;
        tvRight.setTextColor(Color.parseColor("#2E7D32"));
        if (!isRight) {
            tvChoose.setTextColor(Color.parseColor("#C62828"));
        }
        imgAnswer.setImageResource(isRight ? R.drawable.ic_test_game_right : R.drawable.ic_test_game_wrong);
        imgAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(wordGame.getAnswer());
        tvHint.setText(isRight ? R.string.test_game_right : R.string.test_game_wrong);
    }

    private void showWordGame() {
        // Reset so that the new question accepts one pick.
        isAnswered = false;
        tvQuestion.setText(wordGame.getQuestion());
        tvAnswerA.setText(wordGame.getAnswerA());
        tvAnswerB.setText(wordGame.getAnswerB());
        // Undoes the green or red set on the previous question.
        tvAnswerA.setTextColor(answerColors);
        tvAnswerB.setTextColor(answerColors);
        tvAnswer.setText("");
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        imgAnswer.setVisibility(View.INVISIBLE);
        tvHint.setText(R.string.test_game_hint);
    }

    /**
     * voc_dictionary.db is downloaded first when it is not in Utils.getPath yet.
     */
    private void openTestDetail(String _testType) {
        testType = _testType;
        // The answer comes back in onCheckDataComplete.
        downLoadDataPresenter.processCheckData(FILE_TEST);
    }

    private void startTestDetail() {
        Intent intent = new Intent(this, TestDetailActivity.class);
        // TestDetailActivity reads the test type from this extra under Contants.TypeTest.Type.
        intent.putExtra(Contants.TypeTest.Type, testType);
        startActivity(intent);
    }

    @Override
    public void showPreRandomWordGame() {
        // Clearing the game makes card and speaker taps no-ops until the next question arrives.
        wordGame = null;
        tvHint.setText(R.string.label_loading);
    }

    /**
     * EE rows carry no meaning, so the question is fetched by id before the game shows.
     */
    @Override
    public void showCompleteRandomWordGame(WordGame _wordGame) {
        // DatabaseHelper.languageNumber is a static setting, so the branch follows the current
        // dictionary language.
        if (DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()) {
            // The completed game returns through showCompleteWordEeGame, or showErrorWordEeGame on
            // failure.
            randomWordGamePresenter.getQuestionGameRandom(_wordGame);
        } else {
            wordGame = _wordGame;
            showWordGame();
        }
    }

    @Override
    public void showErrorRandomWordGame(int errorCode) {
        tvHint.setText(R.string.test_game_error);
    }

    @Override
    public void showCompleteWordEeGame(WordGame _wordGame) {
        wordGame = _wordGame;
        showWordGame();
    }

    @Override
    public void showErrorWordEeGame(int errorCode) {
        tvHint.setText(R.string.test_game_error);
    }

    @Override
    public void onDownLoadDataComplete(String result) {
        // A finished download opens the test directly, with no second check.
        startTestDetail();
    }

    @Override
    public void onDownLoadDataError() {
        showDownloadError(R.string.download_data_error);
    }

    @Override
    public void onCheckDataComplete(Object exists) {
        // exists is an Object, and equals(true) compares it with a boxed Boolean, so only Boolean
        // true opens the test at once.
        if (exists.equals(true)) {
            startTestDetail();
        } else {
            // Completion arrives in onDownLoadDataComplete and failure in onDownLoadDataError.
            downLoadDataPresenter.processDownAndUnZipFile("https://downloads.example/vocabulary/voc_dictionary.zip", FILE_TEST);
        }
    }
}
