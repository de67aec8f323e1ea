package com.jalnotia.englishdictionary.util;

/**
 * Dictionary of a word. getValue() is the ordinal, because stored numbers index values().
 */
public enum LanguageTypes {
    EV, VE, EE, API, OTHER;

    public int getValue() {
        return ordinal();
    }
}
