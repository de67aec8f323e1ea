/*
 * Realm-persisted record of a language: id, display name, file size text, spinner label, whether
 * it has been downloaded, and a type number. Realm reads and writes these fields, so the class
 * keeps a no-argument constructor next to the convenience one.
 */
package com.jalnotia.englishdictionary.flow.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Language extends RealmObject {
    /**
     * Primary key, so each stored language has its own id.
     */
    @PrimaryKey
    private String LanguageId;
    private String LanguageName;
    private String FileSize;
    private String LanguageNameSpinner;
    private boolean IsDownload;
    /**
     * Plain int with no range check here; it defaults to 0 when not set.
     */
    private int LanguageTypeNumber;

    public int getLanguageTypeNumber() {
        return LanguageTypeNumber;
    }

    public void setLanguageTypeNumber(int languageTypeNumber) {
        LanguageTypeNumber = languageTypeNumber;
    }

    /**
     * Realm needs a public no-argument constructor to create instances when reading.
     */
    public Language() {

    }

    /**
     * Sets only four fields. LanguageNameSpinner stays null and LanguageTypeNumber stays 0 until
     * they are set separately.
     */
    public Language(String languageCode, String languageName, String fileSize, boolean isDownload) {
        this.setLanguageId(languageCode);
        this.setLanguageName(languageName);
        this.setFileSize(fileSize);
        this.setIsDownload(isDownload);
    }

    public String getLanguageNameSpinner() {
        return LanguageNameSpinner;
    }

    public void setLanguageNameSpinner(String languageNameSpinner) {
        LanguageNameSpinner = languageNameSpinner;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getLanguageName() {
        return LanguageName;
    }

    public void setLanguageName(String languageName) {
        LanguageName = languageName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    /**
     * The getter keeps the field's Is prefix, so it is getIsDownload rather than isDownload.
     */
    public boolean getIsDownload() {
        return IsDownload;
    }

    public void setIsDownload(boolean isDownload) {
        IsDownload = isDownload;
    }
}
