/*
 * Callbacks for loading history words and reporting whether a deletion succeeded.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Word;

import java.util.List;

public interface HistoryView {
    void getHistoryError();
    void getHistoryComplete(List<Word> histories);
    void deleteHistoryComplete(boolean delete);
}
