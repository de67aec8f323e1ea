package com.jalnotia.englishdictionary.flow.entities;

/**
 * One meaning of a vocabulary word. Gson fills the fields from the JSON keys of the same names.
 */
public class VocabularyMean {
    private String type;
    private String mean;
    private String antonym;
    private String synonym;

    public String getType() {
        return type;
    }

    public String getMean() {
        return mean;
    }

    public String getAntonym() {
        return antonym;
    }

    public String getSynonym() {
        return synonym;
    }
}
