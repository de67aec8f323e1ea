/*
 * Shows a list of vocabulary words, filtered by a type taken from the launching intent and split
 * into a mastered set and a learning set chosen with two radio buttons. VocabularyPresenter does
 * the loading and reports back through getVocabularySuccess, which pushes the list into the
 * RecyclerView's adapter. onResume reloads whichever set is checked, so the list is refreshed each
 * time the screen comes back. A checked-change handler reloads when the user picks the other set.
 * The view fields are filled by ButterKnife.bind in setContentView, so code that touches them
 * relies on that call having run.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.flow.adapter.VocabularyListWordAdapter;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.flow.presenter.VocabularyPresenter;
import com.jalnotia.englishdictionary.flow.view.VocabularyView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.UtilFunction;

import java.util.ArrayList;
import java.util.List;

public class HistoryVocabularyActivity extends BaseActivity implements VocabularyView {
    private Toolbar mToolbar;
    @BindView(R.id.cb_mastered)
    RadioButton cbMastered;
    @BindView(R.id.cb_learning)
    RadioButton cbLearning;

    private VocabularyPresenter presenter;
    @BindView(R.id.recycler_history_voc)
    RecyclerView rvVocs;
    private VocabularyListWordAdapter adapterVoc;
    /**
     * Vocabulary type passed to every presenter query; it stays 0 until onResume reads it from the
     * intent extras.
     */
    private int type;

    /**
     * Builds the launch intent, storing the type under Contants.TypeVocabulary.Type, the same key
     * onResume reads back.
     */
    public static Intent newInstance(Context context, int type) {
        return new Intent(context, HistoryVocabularyActivity.class).putExtra(Contants.TypeVocabulary.Type, type);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history_vocabulary);
        // Fills the @BindView fields and wires the checked-change and click handlers through
        // HistoryVocabularyActivity_ViewBinding; it must come after the layout is set so the views
        // exist.
        ButterKnife.bind(this);
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_history));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);

        // The activity serves as the VocabularyView, so it receives the presenter's
        // getVocabularySuccess and getVocabularyError callbacks.
        presenter = new VocabularyPresenter(this, this);

        rvVocs.setHasFixedSize(true);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvVocs.setLayoutManager(verticalLayoutManager);
        // Starts empty; getVocabularySuccess replaces its contents once the presenter answers.
        adapterVoc = new VocabularyListWordAdapter(this, new ArrayList<>());
        rvVocs.setAdapter(adapterVoc);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume; if the intent carries no extras, type keeps its previous value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(Contants.TypeVocabulary.Type);
        }
        // If the mastered button is not checked, the learning query runs, even when neither button
        // is checked.
        if (cbMastered.isChecked()) {
            if (presenter != null)
                presenter.getMarteredVoc(type);
        } else {
            if (presenter != null)
                presenter.getLearningVoc(type);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home (up) item closes the screen, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layout_lesson_result_search)
    void onClickSearch() {
        UtilFunction.transEnglishWithDict(this, "");
    }

    @Override
    public void getVocabularySuccess(List<Vocabulary> list) {
        // Skips the update if the result arrives before initViews has created the adapter.
        if (adapterVoc != null) {
            adapterVoc.updateData(list);
        }
    }

    @Override
    public void getVocabularyError() {

    }

    @OnCheckedChanged({R.id.cb_mastered, R.id.cb_learning})
    protected void onSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both radio buttons route here. A button that becomes unchecked arrives with isChecked
        // false and is ignored, so only the newly checked set is loaded.
        switch (compoundButton.getId()) {
            case R.id.cb_mastered:
                if (isChecked) {
                    if (presenter != null)
                        presenter.getMarteredVoc(type);
                }
                break;
            case R.id.cb_learning:
                if (isChecked) {
                    if (presenter != null)
                        presenter.getLearningVoc(type);
                }
                break;
            default:
                break;
        }
    }
}
