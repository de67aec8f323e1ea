/*
 * Keeps searched and favorited words in Dictionary.realm, recording list membership in each Word's
 * Type field: HISTORY, FAVORITE, or FAVORITE_HISTORY for a word in both lists. A repeat save
 * merges into the stored row, found by a key built from the word id and the language type, and the
 * delete methods move a word in both lists down to one list instead of removing it. History views
 * leave out FAVORITE-only words, and favorite views leave out HISTORY-only words.
 */
package com.jalnotia.englishdictionary.database;

import android.content.Context;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.interfaces.RealmHelperInterface;
import com.jalnotia.englishdictionary.util.Utils;
import com.jalnotia.englishdictionary.util.WordSaveTypes;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class RealmWordHelper implements RealmHelperInterface {
    private Context context;

    public RealmWordHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks the word up by its combined key before the transaction begins; the passed word is
     * stamped with language, type and key either way, but it becomes the stored row only when no
     * match exists.
     */
    @Override
    public void createOrUpdateWord(Word word, WordSaveTypes wordSaveTypes, int languageDownloadType) {
        String primaryKey = Utils.getPrimaryKey(word.getId(), languageDownloadType);
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        Date timeNow = new Date();
        Word wordCheck = realm.where(Word.class).equalTo("WordId",
                primaryKey).findFirst();
        realm.beginTransaction();
        word.setWordLanguageType(languageDownloadType);
        word.setType(wordSaveTypes.getValue());
        word.setWordId(primaryKey);
        // Example: the first save stores CountSearch 0 and each later save raises it by one. A save
        // of another type than the stored one makes the word FAVORITE_HISTORY, as it is then in
        // both lists; a save of the same type keeps it.
        if (wordCheck != null) {
            wordCheck.setCountSearch(wordCheck.getCountSearch() + 1);
            wordCheck.setTimeUpdate(timeNow);
            if (wordSaveTypes == WordSaveTypes.HISTORY) {
                // Only a history save resets TimeCreate, which moves the word to the top of the
                // history views that sort on it; TimeUpdate changes on every save.
                wordCheck.setTimeCreate(timeNow);
            }
            if (wordCheck.getType() != word.getType()) {
                wordCheck.setType(WordSaveTypes.FAVORITE_HISTORY.getValue());
            } else {
                wordCheck.setType(word.getType());
            }
            realm.copyToRealmOrUpdate(wordCheck);
        } else {
            word.setCountSearch(0);
            word.setTimeCreate(timeNow);
            word.setTimeUpdate(timeNow);
            // copyToRealm without update is enough, because the key lookup found no stored row.
            realm.copyToRealm(word);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns history words (HISTORY or FAVORITE_HISTORY) of one language type whose Word starts
     * with textSearch, most recent TimeCreate first; Realm's beginsWith is case-sensitive by
     * default.
     */
    @Override
    public List<Word> searchHistories(String textSearch, int languageDownloadType) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Word> realmResults =
                realm.where(Word.class).
                        notEqualTo("Type", WordSaveTypes.FAVORITE.getValue()).
                        equalTo("WordLanguageType", languageDownloadType).
                        beginsWith("Word", textSearch).
                        sort("TimeCreate", Sort.DESCENDING).
                        findAll();
        return realmResults;
    }

    /**
     * Returns every history word of the language type, most recent TimeUpdate first; no count
     * limit is applied.
     */
    @Override
    public List<Word> getHistorySuggestByLimit(int languageDownloadType) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Word> realmResults =
                realm.where(Word.class).
                        notEqualTo("Type", WordSaveTypes.FAVORITE.getValue()).
                        equalTo("WordLanguageType", languageDownloadType).
                        sort("TimeUpdate", Sort.DESCENDING).findAll();
        return realmResults;
    }

    /**
     * Covers all language types, newest TimeCreate first; deleteAllHistory walks these results.
     */
    @Override
    public List<Word> getHistory() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Word> realmResults =
                realm.where(Word.class).
                        notEqualTo("Type",
                                WordSaveTypes.FAVORITE.getValue()).
                        sort("TimeCreate", Sort.DESCENDING).findAll();
        return realmResults;
    }

    /**
     * Keeps FAVORITE and FAVORITE_HISTORY words of all language types, latest TimeUpdate first;
     * deleteAllFavorite walks these results.
     */
    @Override
    public List<Word> getFavorite() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Word> realmResults =
                realm.where(Word.class).
                        notEqualTo("Type",
                                WordSaveTypes.HISTORY.getValue()).
                        sort("TimeUpdate", Sort.DESCENDING).findAll();
        return realmResults;
    }

    /**
     * A FAVORITE_HISTORY word is moved down to FAVORITE and kept, and any other matching word is
     * deleted; rows with empty Word text are left alone.
     */
    @Override
    public void deleteWordHistory(String id) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        RealmResults<Word> realmResults = realm.where(Word.class).equalTo("WordId", id).findAll();
        for (int i = 0; i < realmResults.size(); i++) {
            Word realmResult = realmResults.get(i);
            if (realmResult != null && !TextUtils.isEmpty(realmResult.getWord())) {
                if (realmResult.getWordId().equalsIgnoreCase(id)) {
                    if (realmResult.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                        realmResult.setType(WordSaveTypes.FAVORITE.getValue());
                        realm.copyToRealmOrUpdate(realmResult);
                    } else {
                        realmResult.deleteFromRealm();
                    }
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Mirrors deleteWordHistory: a FAVORITE_HISTORY word is moved down to HISTORY, and any other
     * matching word is deleted.
     */
    @Override
    public void deleteWordFavorite(String id) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        RealmResults<Word> realmResults = realm.where(Word.class).equalTo("WordId", id).findAll();
        for (int i = 0; i < realmResults.size(); i++) {
            Word realmResult = realmResults.get(i);
            if (realmResult != null && !TextUtils.isEmpty(realmResult.getWord())) {
                if (realmResult.getWordId().equalsIgnoreCase(id)) {
                    if (realmResult.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                        realmResult.setType(WordSaveTypes.HISTORY.getValue());
                        realm.copyToRealmOrUpdate(realmResult);
                    } else {
                        realmResult.deleteFromRealm();
                    }
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteAllHistory() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        // getHistory gets this thread's same Realm instance, so within this transaction its live
        // results lose each item once it is re-typed to FAVORITE or deleted; that shrinking lets
        // index 0 move on and ends the loop.
        List<Word> historyWords = getHistory();
        while (historyWords.size() > 0) {
            Word item = historyWords.get(0);
            if (item != null) {
                if (item.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    item.setType(WordSaveTypes.FAVORITE.getValue());
                } else {
                    item.deleteFromRealm();
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteAllFavorite() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        // Same pattern as deleteAllHistory: re-typing to HISTORY or deleting removes each item
        // from the live favorite results, which ends the loop.
        List<Word> favoriteWords = getFavorite();
        while (favoriteWords.size() > 0) {
            Word item = favoriteWords.get(0);
            if (item != null) {
                if (item.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
                    item.setType(WordSaveTypes.HISTORY.getValue());
                } else {
                    item.deleteFromRealm();
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * True only when the key belongs to a favorite, meaning Type is FAVORITE or FAVORITE_HISTORY;
     * a HISTORY-only word counts as absent.
     */
    @Override
    public boolean checkExistsItemFromDb(String primaryKey) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Word> realmResults =
                realm.where(Word.class).
                        equalTo("WordId", primaryKey).
                        notEqualTo("Type", WordSaveTypes.HISTORY.getValue()).
                        findAll();
        // Only a boolean leaves this method, so the Realm is closed on both paths.
        if (realmResults.size() > 0) {
            realm.close();
            return true;
        }
        realm.close();
        return false;
    }

    /**
     * Must match RealmLanguageHelper's configuration, because both open Dictionary.realm; a change
     * of schema version deletes the file together with all saved words and languages.
     */
    private RealmConfiguration configuringRealm() {
        Realm.init(context);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("Dictionary.realm")
                .schemaVersion(12)
                .deleteRealmIfMigrationNeeded()
                .build();
        return realmConfiguration;
    }
}
