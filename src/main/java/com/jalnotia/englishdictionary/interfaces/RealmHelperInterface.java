/*
 * Declares the word store behind the history and favorites lists. It covers saving a Word under a
 * save type and language id, deleting one entry by id or a whole list, and reading either list. It
 * also covers searching or suggesting from history per language, and checking whether an id
 * exists.
 */
package com.jalnotia.englishdictionary.interfaces;

import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.WordSaveTypes;

import java.util.List;

public interface RealmHelperInterface {
     void createOrUpdateWord(Word word, WordSaveTypes wordSaveTypes, int languageId);

     void deleteWordFavorite(String id);

     void deleteAllFavorite();

     void deleteAllHistory();

     void deleteWordHistory(String id);

     List<Word> getHistory();

     List<Word> getFavorite();

     List<Word> searchHistories(String condition, int languageId);

     List<Word> getHistorySuggestByLimit(int languageId);

     boolean checkExistsItemFromDb(String id);
}
