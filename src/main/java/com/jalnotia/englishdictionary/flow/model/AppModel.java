/*
 * Wraps the app's data sources in RxJava Observables for the presenters: a SQLite dictionary
 * (DatabaseHelper), a Realm store of history and favorites (RealmWordHelper), and two vocabulary
 * databases, plus an online translate call used when a word needs a translated meaning. Each
 * method does its work inside Observable.create when subscribed, so the database and network work
 * runs on whatever thread subscribes. Every method emits one value and completes, or reports
 * failure as an Exception whose message is a Contants.ErrorCode. The static
 * DatabaseHelper.languageNumber is shared state that picks the dictionary language for lookups,
 * history search and parsing.
 */
package com.jalnotia.englishdictionary.flow.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.database.DatabaseTestVocabularyHelper;
import com.jalnotia.englishdictionary.database.DatabaseVocabularyHelper;
import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.UtilsParse;
import com.jalnotia.englishdictionary.util.WordSaveTypes;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AppModel implements IAppModel {

    /**
     * Set only by the DatabaseHelper constructor and used by getSuggestion, getWordSummit,
     * getRandomWord and getDescWordById; with any other constructor it stays null.
     */
    private DatabaseHelper mDB;
    /**
     * Backs the history and favorite methods; set by the DatabaseHelper constructor and the
     * Context-only constructor.
     */
    private RealmWordHelper realmWordHelper;
    /**
     * Used only by getVocabularyTest, so only an instance built with the test-vocabulary
     * constructor can serve it.
     */
    private DatabaseTestVocabularyHelper testVocabularyHelper;
    /**
     * Used by the getVoc* and update*Voc methods; set only by the DatabaseVocabularyHelper
     * constructor.
     */
    private DatabaseVocabularyHelper vocabularyHelper;
    /**
     * Read by getWordSummit for the native-language code and the connectivity check.
     */
    private Context context;

    /**
     * Builds an instance for dictionary lookups that can also reach history and favorites through
     * a new RealmWordHelper.
     */
    public AppModel(Context mContext, DatabaseHelper db) {
        this.mDB = db;
        this.context = mContext;
        realmWordHelper = new RealmWordHelper(mContext);
    }

    /**
     * Only the test-vocabulary helper is set here, so the other methods fail with the NULL error
     * code when their helper is dereferenced inside the try.
     */
    public AppModel(Context context, DatabaseTestVocabularyHelper db) {
        this.context = context;
        this.testVocabularyHelper = db;
    }

    /**
     * Only the vocabulary helper is set here, which limits this instance to the getVoc* and
     * update*Voc methods.
     */
    public AppModel(Context mContext, DatabaseVocabularyHelper db) {
        this.context = mContext;
        this.vocabularyHelper = db;
    }

    /**
     * Sets only the Realm helper; context stays unset, so this instance serves just the history
     * and favorite methods.
     */
    public AppModel(Context mContext) {
        realmWordHelper = new RealmWordHelper(mContext);
    }

    /**
     * Runs the dictionary suggestion query for the typed text and maps each row into a SearchItem,
     * emitting an empty list when the cursor is null.
     */
    public Observable<List<SearchItem>> getSuggestion(final String word) {
        return Observable.create(new ObservableOnSubscribe<List<SearchItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItem>> emitter) {
                try {
                    Cursor cursor = mDB.getSuggestions(word);
                    List<SearchItem> suggestions = new ArrayList<>();
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Column 0 becomes the item id and column 1 the word text; language
                            // type 0 and a false last flag separate these rows from history items,
                            // which pass true.
                            SearchItem item = new SearchItem(cursor.getString(0), cursor.getString(1), 0, false);
                            suggestions.add(item);
                        }
                        // The cursor is closed only after a complete loop; if a read throws, the
                        // catch below emits the NULL error code.
                        cursor.close();
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(suggestions);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Resolves a word in three stages: the local dictionary, then extra data for the EE language,
     * then an online translation when the word is missing locally and the device is online. A
     * missing word while offline ends in the NETWORK error, and an empty online result ends in the
     * API error.
     */
    public Observable<Word> getWordSummit(final String queryText) {
        return Observable.create(new ObservableOnSubscribe<Word>() {
            @Override
            public void subscribe(ObservableEmitter<Word> emitter) {
                try {
                    Cursor cursor = mDB.getWordFromDB(queryText);
                    Word result = null;
                    // The parser depends on the static languageNumber, because EE rows use a
                    // different cursor layout from the other dictionaries.
                    if (DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()) {
                        result = UtilsParse.parseCursorToWordByEe(cursor);
                    } else {
                        result = UtilsParse.parseCursorToWord(cursor);
                    }

                    if (result != null) {
                        // Tags the word with the dictionary it came from so later history and
                        // favorite saves keep the language.
                        result.setWordLanguageType(DatabaseHelper.languageNumber);
                        if (DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()) {
                            String pronounceWord = mDB.getPronounceWordEEFromDB(result.getId());
                            result.setPronounce(pronounceWord);
                            // Translates the word text stored in the EE table from English into
                            // the user's native language; an empty or null translation leaves
                            // meanGgWord unchanged.
                            String meanGoogleWord = SearchByGoogle(mDB.getWordEEFromDB(result.getId()),
                                    "en", SharedPreferencesControl.getLanguageNativeCode(context));
                            if (!TextUtils.isEmpty(meanGoogleWord)) {
                                result.setMeanGgWord(meanGoogleWord);
                            }
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    } else {
                        // Only reached when the local lookup finds nothing; the translate call
                        // below needs the network, so connectivity is checked first.
                        if (UtilNetwork.isConnected(context)) {
                            result = new Word();
                            String meanWord = SearchByGoogle(queryText, "en", SharedPreferencesControl.getLanguageNativeCode(context));
                            if (!TextUtils.isEmpty(meanWord)) {
                                // An API-sourced word carries only the translated meaning and the
                                // API language type, with no id from the dictionary.
                                result.setWordLanguageType(LanguageTypes.API.getValue());
                                result.setMeanWord(meanWord);
                            } else {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.API)));
                                    emitter.onComplete();
                                }
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NETWORK)));
                                emitter.onComplete();
                            }
                        }
                    }

                    // Emits the result built in whichever branch ran above; emitter.isDisposed
                    // guards against emitting after the subscriber has gone.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Searches the Realm history for entries matching the query in the current dictionary language
     * and turns them into SearchItems flagged as history.
     */
    public Observable<List<SearchItem>> getSuggestionHistoric(final String queryText) {
        return Observable.create(new ObservableOnSubscribe<List<SearchItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItem>> emitter) {
                try {
                    List<Word> result = realmWordHelper.searchHistories(queryText, DatabaseHelper.languageNumber);
                    List<SearchItem> mSearchItems = new ArrayList<>();

                    // A null or empty Realm result gives an empty list, not an error.
                    if (result != null && result.size() > 0) {
                        for (Word word : result) {
                            mSearchItems.add(new SearchItem(word.getId(), word.getWord(), word.getWordLanguageType(), true));
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mSearchItems);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Emits at most the first 20 history suggestions for the current language, in the order the
     * Realm helper returns them.
     */
    public Observable<List<SearchItem>> getHistoricLimit() {
        return Observable.create(new ObservableOnSubscribe<List<SearchItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchItem>> emitter) {
                try {
                    List<Word> result = realmWordHelper.getHistorySuggestByLimit(DatabaseHelper.languageNumber);
                    List<SearchItem> mSearchItems = new ArrayList<>();

                    if (result != null && result.size() > 0) {
                        // The bound is the smaller of the list size and 20: with 35 entries the
                        // loop stops after 20, and with 7 it stops after 7.
                        for (int i = 0; i < (result.size() < 20 ? result.size() : 20); i++) {
                            Word word = result.get(i);
                            mSearchItems.add(new SearchItem(word.getId(), word.getWord(), word.getWordLanguageType(), true));
                        }

                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(mSearchItems);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Stores or updates the word as a history entry; type goes straight to the Realm helper, which
     * emits true once the call returns without throwing.
     */
    public Observable<Boolean> saveWordToHistoric(final Word word, final int type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.createOrUpdateWord(word, WordSaveTypes.HISTORY, type);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Same as saveWordToHistoric, except that the word is saved with the FAVORITE_HISTORY save
     * type.
     */
    public Observable<Boolean> saveWordToFavorite(final Word word, final int type) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.createOrUpdateWord(word, WordSaveTypes.FAVORITE_HISTORY, type);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Deletes the favorite entry for this id; true only means the helper returned without
     * throwing, not that a row existed.
     */
    public Observable<Boolean> removeWordFromFavorite(final String wordId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.deleteWordFavorite(wordId);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Emits the boolean from the Realm helper unchanged, so false is a normal value and not an
     * error.
     */
    public Observable<Boolean> checkExistsItemFromDb(final String wordId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    boolean isSaved = realmWordHelper.checkExistsItemFromDb(wordId);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(isSaved);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Picks a random dictionary row and parses it; a null parse result is reported as the NULL
     * error rather than emitted.
     */
    public Observable<Word> getRandomWord() {
        return Observable.create(new ObservableOnSubscribe<Word>() {
            @Override
            public void subscribe(ObservableEmitter<Word> emitter) {
                try {
                    Cursor cursor = mDB.randomWordFromDB();
                    Word result = UtilsParse.cursorRandomToWord(cursor);
                    if (!emitter.isDisposed()) {
                        if (result != null) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            emitter.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Reads the EE description for a word id; a null description becomes the NULL error.
     */
    public Observable<String> getDescWordById(final String id) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                try {
                    Cursor cursor = mDB.descWordEEFromDB(id);
                    String desc = UtilsParse.cursorRandomEeToWord(cursor);
                    if (!emitter.isDisposed()) {
                        if (desc != null) {
                            emitter.onNext(desc);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            emitter.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Clears the whole Realm history; like the other delete methods it emits true when no
     * exception was thrown.
     */
    public Observable<Boolean> deleteAllHistory() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.deleteAllHistory();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Deletes a single history entry by word id through the Realm helper.
     */
    public Observable<Boolean> deleteWordHistory(final String wordId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.deleteWordHistory(wordId);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Clears every favorite entry in the Realm store.
     */
    public Observable<Boolean> deleteAllFavorite() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    realmWordHelper.deleteAllFavorite();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Returns the full history list; an empty list is reported as the NULL error, so subscribers
     * must treat that error as "no history".
     */
    public Observable<List<Word>> getHistory() {
        return Observable.create(new ObservableOnSubscribe<List<Word>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Word>> emitter) {
                try {
                    List<Word> listHistory = realmWordHelper.getHistory();
                    if (!emitter.isDisposed()) {
                        // Null and empty lists go through the same branch, so callers cannot tell
                        // a failed read from an empty history.
                        if (listHistory != null && listHistory.size() > 0) {
                            emitter.onNext(listHistory);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            emitter.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Mirrors getHistory for favorites, including reporting an empty list as the NULL error.
     */
    public Observable<List<Word>> getFavorite() {
        return Observable.create(new ObservableOnSubscribe<List<Word>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Word>> emitter) {
                try {
                    List<Word> listFavorite = realmWordHelper.getFavorite();
                    if (!emitter.isDisposed()) {
                        if (listFavorite != null && listFavorite.size() > 0) {
                            emitter.onNext(listFavorite);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            emitter.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Loads the quiz words for a group and category from the test-vocabulary database and parses
     * them into WordGame items.
     */
    public Observable<List<WordGame>> getVocabularyTest(final String group, final String category) {
        return Observable.create(new ObservableOnSubscribe<List<WordGame>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WordGame>> e) {
                try {
                    Cursor cursor = testVocabularyHelper.getVocabulary(group, category);
                    List<WordGame> listGame = UtilsParse.cursorToWordGame(cursor);
                    if (!e.isDisposed()) {
                        // An empty quiz list is treated as a failure, so the game screen never
                        // receives zero questions.
                        if (listGame != null && listGame.size() > 0) {
                            e.onNext(listGame);
                            e.onComplete();
                        } else {
                            e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            e.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Loads one new vocabulary entry for the category and wraps it in a single-item list, so this
     * Observable emits either one item or an error.
     */
    public Observable<List<Vocabulary>> getVocNew(final int category) {
        return Observable.create(new ObservableOnSubscribe<List<Vocabulary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Vocabulary>> e) {
                try {
                    Cursor cursor = vocabularyHelper.getNewVocabulary(category);
                    Vocabulary vocabulary = UtilsParse.cursorToVocabulary(cursor);
                    // The list is built before the dispose check so the single parsed entry can be
                    // emitted in the List shape that getVocLearning and getVocMartered also use.
                    List<Vocabulary> list = new ArrayList<>();

                    if (!e.isDisposed()) {
                        if (vocabulary != null) {
                            list.add(vocabulary);
                            e.onNext(list);
                            e.onComplete();
                        } else {
                            e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                            e.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Loads every vocabulary entry in the learning state for the category.
     */
    public Observable<List<Vocabulary>> getVocLearning(final int category) {
        return Observable.create(new ObservableOnSubscribe<List<Vocabulary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Vocabulary>> e) {
                try {
                    Cursor cursor = vocabularyHelper.getLearningVocabulary(category);
                    List<Vocabulary> vocabularies = UtilsParse.cursorToVocabularys(cursor);
                    if (!e.isDisposed()) {
                        if (vocabularies != null) {
                            e.onNext(vocabularies);
                            e.onComplete();
                        } else {
                            // Unlike getVocNew, a null parse result here is an ordinary empty
                            // list, so having nothing in progress is not an error.
                            e.onNext(new ArrayList<>());
                            e.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Same flow as getVocLearning, reading entries in the mastered state through
     * getMarteredVocabulary.
     */
    public Observable<List<Vocabulary>> getVocMartered(final int category) {
        return Observable.create(new ObservableOnSubscribe<List<Vocabulary>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Vocabulary>> e) {
                try {
                    Cursor cursor = vocabularyHelper.getMarteredVocabulary(category);
                    List<Vocabulary> vocabularies = UtilsParse.cursorToVocabularys(cursor);
                    if (!e.isDisposed()) {
                        if (vocabularies != null) {
                            e.onNext(vocabularies);
                            e.onComplete();
                        } else {
                            e.onNext(new ArrayList<>());
                            e.onComplete();
                        }
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Emits the helper's own success flag, so a failed update arrives as false through onNext and
     * only a thrown exception becomes onError.
     */
    public Observable<Boolean> updateStateVoc(final int id, final int category, final int status) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                try {
                    boolean isSuccess = vocabularyHelper.updateState(id, category, status);
                    if (!e.isDisposed()) {
                        e.onNext(isSuccess);
                        e.onComplete();
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Stores the learning count for the entry; like updateStateVoc, the helper's boolean is
     * emitted as the result.
     */
    public Observable<Boolean> updateCountLearningVoc(final int id, final int category, final int count) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                try {
                    boolean isSuccess = vocabularyHelper.updateCountLearning(id, category, count);
                    if (!e.isDisposed()) {
                        e.onNext(isSuccess);
                        e.onComplete();
                    }
                } catch (Throwable t) {
                    if (!e.isDisposed()) {
                        e.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        e.onComplete();
                    }
                }

            }
        });
    }

    /**
     * Sends one request to the public translate web endpoint and pulls the first translated text
     * out of the reply. textSearch is URL-encoded as UTF-8, languageWord is the source code and
     * languageNative the target code.
     */
    private String SearchByGoogle(String textSearch, String languageWord, String languageNative) throws IOException {
        try {
            URL url = new URL("https://translate.googleapis.com/translate_a/single?" +
                    "client=gtx&" +
                    "sl=" + languageWord +
                    "&tl=" + languageNative +
                    "&dt=t&q=" + URLEncoder.encode(textSearch, "UTF-8"));

            // Open the stream and put it into BufferedReader
            URLConnection URLConn = url.openConnection();
            URLConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    URLConn.getInputStream()));

            // Only the first line of the reply is read, and the reader is closed in finally even
            // when readLine throws.
            String inputLine;
            try {
                inputLine = reader.readLine();
            } finally {
                reader.close();
            }

            // A null or empty first line is returned unchanged, and both cases count as empty for
            // the TextUtils.isEmpty checks in getWordSummit.
            if (inputLine == null || inputLine.equals("")) {
                return inputLine;
            }

            // Writes the raw reply line to standard output before parsing it.
            System.out.println(inputLine + "\n\n");

            // The translation is the first quoted string of the first array in the response
            String text = inputLine.substring(2, inputLine.indexOf("]") + 1);
            // The slice runs from index 2 to the first closing bracket; for a reply starting
            // [[["Hola","Hello",null] the slice is ["Hola","Hello",null], and splitting on quotes
            // not preceded by a backslash gives [, Hola, comma, Hello, ",null]". If the line has
            // no ] the substring call throws, and getWordSummit's catch turns that into the NULL
            // error.
            String[] parts = text.split("(?<!\\\\)\"");
            if (parts.length > 1) {
                // parts[1] is the first quoted value, Hola in the example; the literal backslash-n
                // pairs become real newlines, then each remaining backslash pair is reduced to the
                // character after it.
                return parts[1].replace("\\n", "\n").replaceAll("\\\\(.)", "$1");
            }
            return null;
        } catch (IOException ex) {
            // I/O failures while connecting or reading are turned into null, which callers treat
            // the same as an empty translation.
            return null;
        }
    }
}
