/*
 * Callbacks delivering the list of test words or reporting that loading them failed.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.WordGame;

import java.util.List;

public interface TestVocabularyView {
    void getWordTestSuccess(List<WordGame> vocabularies);
    void getWordTestError();
}
