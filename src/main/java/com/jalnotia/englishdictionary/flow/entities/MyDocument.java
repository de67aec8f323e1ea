package com.jalnotia.englishdictionary.flow.entities;

import org.jsoup.select.Elements;

/**
 * Wraps a jsoup Elements selection together with an int type tag supplied by the caller.
 */
public class MyDocument {
    private Elements elemetns;
    private int      type;

    public MyDocument(Elements elemetns, int type){
        this.elemetns = elemetns;
        this.type = type;
    }

    public Elements getElemetns() {
        return elemetns;
    }

    public void setElemetns(Elements elemetns) {
        this.elemetns = elemetns;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
