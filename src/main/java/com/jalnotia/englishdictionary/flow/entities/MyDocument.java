/*
 * Pairs a jsoup Elements selection with an int type code so both travel together. The constructor
 * stores the given Elements reference itself, not a copy.
 */
package com.jalnotia.englishdictionary.flow.entities;

import org.jsoup.select.Elements;

public class MyDocument {
    private Elements elements;
    private int      type;

    public MyDocument(Elements elements, int type){
        this.elements = elements;
        this.type = type;
    }

    public Elements getElements() {
        return elements;
    }

    public void setElements(Elements elements) {
        this.elements = elements;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
