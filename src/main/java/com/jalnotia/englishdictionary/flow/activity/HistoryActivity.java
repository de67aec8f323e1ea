/*
 * The same WordListActivity template as the favorites screen, wired to a HistoryPresenter that
 * handles loading and deleting, with its callbacks feeding showList. Each delete, single or all,
 * ends in a fresh getHistory, so the screen shows what is stored; an error gives an empty list.
 */
package com.jalnotia.englishdictionary.flow.activity;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.HistoryPresenter;
import com.jalnotia.englishdictionary.flow.view.HistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the searched words (opened by the home's history card).
 */
public class HistoryActivity extends WordListActivity implements HistoryView {
    private HistoryPresenter historyPresenter;

    @Override
    protected void initViews() {
        // Set before super.initViews so any template hook run from there already has a presenter.
        historyPresenter = new HistoryPresenter(this, this);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyPresenter.onDetach();
    }

    @Override
    protected int getTitleId() {
        return R.string.title_history;
    }

    @Override
    protected int getConfirmDeleteAllId() {
        return R.string.string_dialog_confirm_delete_history;
    }

    @Override
    protected void loadWords() {
        historyPresenter.getHistory();
    }

    @Override
    protected void deleteWord(String wordId) {
        // Removes one entry by word id; the outcome arrives through deleteHistoryComplete.
        historyPresenter.deleteWordHistory(wordId);
    }

    @Override
    protected void deleteAllWords() {
        historyPresenter.deleteAllHistory();
    }

    @Override
    public void getHistoryError() {
        // An empty history arrives as an error.
        showList(new ArrayList<>());
    }

    @Override
    public void getHistoryComplete(List<Word> histories) {
        showList(histories);
    }

    @Override
    public void deleteHistoryComplete(boolean delete) {
        // Reloads whatever the flag says, so a failed delete still redraws the unchanged list.
        historyPresenter.getHistory();
    }
}
