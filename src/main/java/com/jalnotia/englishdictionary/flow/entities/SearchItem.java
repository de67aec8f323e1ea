package com.jalnotia.englishdictionary.flow.entities;

/**
 * One search-bar suggestion. type is true for a history entry.
 */
public class SearchItem {
    private String id;
    private String word;
    private int languageType;
    private boolean type;

    public SearchItem(String id, String word, int languageType, boolean type) {
        this.id = id;
        this.word = word;
        this.languageType = languageType;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public int getLanguageType() {
        return languageType;
    }

    public boolean isType() {
        return type;
    }
}
