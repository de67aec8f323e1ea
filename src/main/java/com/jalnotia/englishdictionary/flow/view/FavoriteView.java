/*
 * Callbacks for loading favorite words and reporting whether a deletion succeeded.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Word;

import java.util.List;

public interface FavoriteView {
    void getFavoriteError();
    void getFavoriteComplete(List<Word> favorites);
    void deleteFavoriteComplete(boolean delete);
}
