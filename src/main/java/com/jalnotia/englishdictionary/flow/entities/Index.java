package com.jalnotia.englishdictionary.flow.entities;

/**
 * Inclusive row id range of the words that start with one index key.
 */
public class Index {
    private int indexStart;
    private int indexEnd;

    public Index(int indexStart, int indexEnd) {
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
    }

    public int getIndexStart() {
        return indexStart;
    }

    public int getIndexEnd() {
        return indexEnd;
    }
}
