/*
 * Four vocabulary list kinds, each holding an explicit int code from 0 to 3, returned by getValue.
 */
package com.jalnotia.englishdictionary.util;

public enum VocabularyTypes {
    GRE(0), GMAT(1), SAT(2), TOEFL(3);

    private final int value;

    private VocabularyTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
