/*
 * Callbacks delivering a random word, an error code, or a separately fetched meaning string.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Word;

public interface RandomWordView {

    void showCompleteRandomWord(Word word);
    void showErrorRandomWord(String errorCode);

    void showCompleteMeanWordByEe(String mean);
}
