/*
 * Fills the WordListActivity template with favorite words: loadWords and both delete hooks go to a
 * FavoritePresenter, whose callbacks pass the list to showList. After any delete the whole list is
 * fetched again rather than a row being removed locally.
 */
package com.jalnotia.englishdictionary.flow.activity;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.FavoritePresenter;
import com.jalnotia.englishdictionary.flow.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favorite words (opened by the home's favorite card).
 */
public class FavoriteActivity extends WordListActivity implements FavoriteView {
    private FavoritePresenter favoritePresenter;

    @Override
    protected void initViews() {
        // The presenter exists before super.initViews runs, so any template hook called from there
        // finds it set.
        favoritePresenter = new FavoritePresenter(this, this);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the creation in initViews; each screen instance has one presenter.
        favoritePresenter.onDetach();
    }

    @Override
    protected int getTitleId() {
        return R.string.title_favorite;
    }

    @Override
    protected int getConfirmDeleteAllId() {
        return R.string.string_dialog_confirm_delete_favorite_word;
    }

    @Override
    protected void loadWords() {
        favoritePresenter.getFavorite();
    }

    @Override
    protected void deleteWord(String wordId) {
        // The result comes back through deleteFavoriteComplete, not as a return value.
        favoritePresenter.deleteWordFavoriteById(wordId);
    }

    @Override
    protected void deleteAllWords() {
        favoritePresenter.deleteAllFavorite();
    }

    @Override
    public void getFavoriteError() {
        // No favorites arrive as an error.
        showList(new ArrayList<>());
    }

    @Override
    public void getFavoriteComplete(List<Word> favorites) {
        showList(favorites);
    }

    @Override
    public void deleteFavoriteComplete(boolean delete) {
        // The delete flag is ignored: the list is reloaded whether or not anything was removed.
        favoritePresenter.getFavorite();
    }
}
