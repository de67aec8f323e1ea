package com.jalnotia.englishdictionary.flow.entities;

import java.util.List;

/**
 * A vocabulary card. state is a StateTypes value and count the number of times it was learnt.
 */
public class Vocabulary {
    private int id;
    private String word;
    private List<VocabularyMean> meanList;
    private String sentence;
    private String pronun;
    private int state;
    private int count;

    public Vocabulary(int id, String word, List<VocabularyMean> meanList, String sentence, String pronun, int state, int count) {
        this.id = id;
        this.word = word;
        this.meanList = meanList;
        this.sentence = sentence;
        this.pronun = pronun;
        this.state = state;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public List<VocabularyMean> getMeanList() {
        return meanList;
    }

    public String getSentence() {
        return sentence;
    }

    public String getPronun() {
        return pronun;
    }

    public int getState() {
        return state;
    }

    public int getCount() {
        return count;
    }
}
