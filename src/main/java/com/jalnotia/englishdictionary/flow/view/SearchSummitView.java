/*
 * Callbacks for a submitted search: whether the word is a favorite, its meaning, or an error code.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Word;

public interface SearchSummitView {

    void showExistsWordInFavorite(boolean checkExists);
    void showMeanWordSummitFinish(Word word);
    void showError(String errorCode);
}
