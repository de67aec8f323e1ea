/*
 * Declares the data operations that presenters call, each returning an RxJava Observable that
 * emits one result or an error; AppModel in this package implements it.
 */
package com.jalnotia.englishdictionary.flow.model;

import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.entities.WordGame;

import io.reactivex.Observable;

import java.util.List;

public interface IAppModel {

    Observable<List<SearchItem>> getSuggestion(String word);

    Observable<List<SearchItem>> getSuggestionHistoric(String queryText);

    /**
     * AppModel caps this list at 20 items in the current dictionary language.
     */
    Observable<List<SearchItem>> getHistoricLimit();

    Observable<Boolean> saveWordToHistoric(Word word, int type);

    Observable<Boolean> saveWordToFavorite(Word word, int type);

    Observable<Boolean> removeWordFromFavorite(String wordId);

    Observable<Boolean> checkExistsItemFromDb(String wordId);

    /**
     * AppModel falls back to an online translation when the word is not in the local dictionary.
     */
    Observable<Word> getWordSummit(String queryText);

    Observable<Word> getRandomWord();

    Observable<String> getDescWordById(String id);

    Observable<Boolean> deleteAllHistory();

    Observable<Boolean> deleteWordHistory(String wordId);

    Observable<Boolean> deleteAllFavorite();

    /**
     * AppModel reports an empty history as an error, not an empty list; getFavorite does the same.
     */
    Observable<List<Word>> getHistory();

    Observable<List<Word>> getFavorite();

    Observable<List<WordGame>> getVocabularyTest(String group, String category);

    /**
     * category is a VocabularyTypes ordinal, passed on to the vocabulary helper, and likewise for
     * getVocLearning, getVocMartered and the two updates.
     */
    Observable<List<Vocabulary>> getVocNew(int category);

    /**
     * AppModel emits an empty list when nothing is in the learning state; getVocMartered behaves
     * the same way.
     */
    Observable<List<Vocabulary>> getVocLearning(int category);

    Observable<List<Vocabulary>> getVocMartered(int category);

    Observable<Boolean> updateStateVoc(int id, int category, int status);

    Observable<Boolean> updateCountLearningVoc(int id, int category, int count);

}
