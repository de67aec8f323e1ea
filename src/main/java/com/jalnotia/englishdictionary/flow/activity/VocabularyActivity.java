/*
 * Opens the flash cards of one word list after making sure its data file is present. A tap records
 * the list's VocabularyTypes value in type and asks DownLoadDataPresenter to check for
 * FILE_VOCABULARY. onCheckDataComplete opens VocabularyDetailActivity at once when the file exists
 * and otherwise starts a download, whose completion opens it too. All four lists share this one
 * file.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.graphics.Color;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.flow.presenter.DownLoadDataPresenter;
import com.jalnotia.englishdictionary.flow.view.DownLoadDataView;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.VocabularyTypes;

/**
 * Vocabulary home: one entry per word list (GRE, GMAT, SAT, TOEFL), each opening its flash cards.
 */
public class VocabularyActivity extends BaseActivity implements DownLoadDataView {
    private static final String FILE_VOCABULARY = "vocabulary_gregmat";
    private Toolbar mToolbar;
    private DownLoadDataPresenter downLoadDataPresenter;
    /**
     * Read only once the asynchronous check or download finishes, so the most recent tap decides
     * which list opens.
     */
    private int type;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_vocabulary);
        // Binding here wires the @OnClick handlers below; this screen has no @BindView fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_vocabulary));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        downLoadDataPresenter = new DownLoadDataPresenter(this, this);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bind() {

    }

    @OnClick(R.id.layout_lesson_result_search)
    void onClickSearch() {
        UtilFunction.transEnglishWithDict(this, "");
    }

    @OnClick(R.id.tv_practice_gre)
    void onClickPracticeGre() {
        openVocabularyDetail(VocabularyTypes.GRE.getValue());
    }

    @OnClick(R.id.tv_practice_gmat)
    void onClickPracticeGmat() {
        openVocabularyDetail(VocabularyTypes.GMAT.getValue());
    }

    @OnClick(R.id.tv_practice_sat)
    void onClickPracticeSat() {
        openVocabularyDetail(VocabularyTypes.SAT.getValue());
    }

    @OnClick(R.id.tv_practice_toefl)
    void onClickPracticeToefl() {
        openVocabularyDetail(VocabularyTypes.TOEFL.getValue());
    }

    /**
     * vocabulary_gregmat.db is downloaded first when it is not in Utils.getPath yet.
     */
    private void openVocabularyDetail(int _type) {
        type = _type;
        // The answer comes back in onCheckDataComplete.
        downLoadDataPresenter.processCheckData(FILE_VOCABULARY);
    }

    @Override
    public void onDownLoadDataComplete(String result) {
        startActivity(VocabularyDetailActivity.newInstance(this, type));
    }

    @Override
    public void onDownLoadDataError() {
        // After a failed download, an error is shown and no list opens.
        showDownloadError(R.string.download_data_error);
    }

    @Override
    public void onCheckDataComplete(Object exists) {
        // Only a boxed Boolean true counts as present; anything else starts the download.
        if (exists.equals(true)) {
            startActivity(VocabularyDetailActivity.newInstance(this, type));
        } else {
            // Completion arrives in onDownLoadDataComplete and failure in onDownLoadDataError.
            downLoadDataPresenter.processDownAndUnZipFile("https://downloads.example/vocabulary/vocabulary_gregmat.zip", FILE_VOCABULARY);
        }
    }
}
