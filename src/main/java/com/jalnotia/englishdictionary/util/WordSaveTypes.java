/*
 * Three word save kinds, each holding an explicit int code from 0 to 2, returned by getValue.
 */
package com.jalnotia.englishdictionary.util;

public enum WordSaveTypes {
    FAVORITE(0), HISTORY(1), FAVORITE_HISTORY(2);

    private final int value;

    private WordSaveTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
