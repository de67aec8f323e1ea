/*
 * Pairs a language id with the URL of its file as a plain holder; neither value is checked, so
 * either may be null.
 */
package com.jalnotia.englishdictionary.flow.entities;

public class LanguageRequest {
    private String LanguageId;
    private String UrlFile;

    public LanguageRequest() {

    }

    public LanguageRequest(String languageId, String urlFile) {
        this.setLanguageId(languageId);
        this.setUrlFile(urlFile);
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public String getUrlFile() {
        return UrlFile;
    }

    public void setUrlFile(String urlFile) {
        UrlFile = urlFile;
    }
}
