/*
 * Callbacks delivering vocabulary entries or reporting that loading them failed.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Vocabulary;

import java.util.List;

public interface VocabularyView {
    void getVocabularySuccess(List<Vocabulary> vocabularies);
    void getVocabularyError();
}
