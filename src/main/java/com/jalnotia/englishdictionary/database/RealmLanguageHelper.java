/*
 * Stores and queries Language objects in the Realm file Dictionary.realm, which RealmWordHelper's
 * configuration also names. Each method builds the configuration afresh, opens a Realm, and runs
 * one query or write transaction. writeToDb closes its Realm afterwards, while the three reads
 * leave theirs open, because the live RealmResults they return stop being usable once their Realm
 * is closed. The IsDownload flag splits languages into installed and not installed.
 */
package com.jalnotia.englishdictionary.database;

import android.content.Context;

import com.jalnotia.englishdictionary.flow.entities.Language;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class RealmLanguageHelper {
    private Context context;

    public RealmLanguageHelper(Context context) {
        this.context = context;
    }

    public void writeToDb(Language language) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        // Inserts the language, or replaces the stored one that has the same primary key.
        realm.copyToRealmOrUpdate(language);
        realm.commitTransaction();
        realm.close();
    }

    public RealmResults<Language> readFromDb() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Language> realmResults =
                realm.where(Language.class).findAll();
        return realmResults;
    }

    public RealmResults<Language> getLanguageInstallers() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Language> realmResults =
                realm.where(Language.class).equalTo("IsDownload", true).findAll();
        return realmResults;
    }

    public RealmResults<Language> getLanguageNotInstalls() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmResults<Language> realmResults =
                realm.where(Language.class).equalTo("IsDownload", false).findAll();
        return realmResults;
    }

    public void deleteAllLanguage() {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        RealmResults<Language> realmResults =
                realm.where(Language.class).findAll();
        // The loop ends only because each deleted item leaves the live results, so that index 0
        // holds the next remaining one.
        while (realmResults.size() > 0) {
            Language item = realmResults.get(0);
            if (item != null) {
                item.deleteFromRealm();
            }
        }
        realm.commitTransaction();
    }

    public void updateIsDownLoadToDB(String languageId, boolean isDownload) {
        RealmConfiguration realmConfiguration = configuringRealm();
        Realm realm = Realm.getInstance(realmConfiguration);
        // Expects a stored language with this LanguageId; the lookup runs before the transaction,
        // and the flag is changed inside it.
        Language language = realm.where(Language.class).equalTo("LanguageId", languageId).findFirst();
        realm.beginTransaction();
        language.setIsDownload(isDownload);
        realm.commitTransaction();
    }

    /**
     * Realm.init runs again on every call; deleteRealmIfMigrationNeeded means a change of schema
     * version deletes the whole file, saved words included, instead of migrating it.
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
