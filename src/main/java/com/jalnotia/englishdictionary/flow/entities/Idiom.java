/*
 * Plain data holder for one idiom: id, text, meaning, example and type as strings, plus an int
 * favorite marker, each with a getter and a setter.
 */
package com.jalnotia.englishdictionary.flow.entities;

public class Idiom {
    private String idiomId;
    private String idiomText;
    private String idiomMean;
    private String idiomExample;
    private String idiomType;
    private int idiomTypeFavorite;

    /**
     * Leaves every string null and the favorite marker 0 until the setters fill them.
     */
    public Idiom() {

    }

    /**
     * The parameters map in order: text to idiomText, mean to idiomMean and example to
     * idiomExample; the other three keep their names.
     */
    public Idiom(String idiomId, String text, String mean, String example, String idiomType, int idiomTypeFavorite) {
        this.idiomId = idiomId;
        this.idiomText = text;
        this.idiomMean = mean;
        this.idiomExample = example;
        this.idiomType = idiomType;
        this.idiomTypeFavorite = idiomTypeFavorite;
    }

    public String getIdiomId() {
        return idiomId;
    }

    public void setIdiomId(String idiomId) {
        this.idiomId = idiomId;
    }

    public String getIdiomText() {
        return idiomText;
    }

    public void setIdiomText(String text) {
        this.idiomText = text;
    }

    public String getIdiomMean() {
        return idiomMean;
    }

    public void setIdiomMean(String mean) {
        this.idiomMean = mean;
    }

    public String getIdiomExample() {
        return idiomExample;
    }

    public void setIdiomExample(String example) {
        this.idiomExample = example;
    }

    public String getIdiomType() {
        return idiomType;
    }

    public void setIdiomType(String idiomType) {
        this.idiomType = idiomType;
    }

    public int getIdiomTypeFavorite() {
        return idiomTypeFavorite;
    }

    public void setIdiomTypeFavorite(int idiomTypeFavorite) {
        this.idiomTypeFavorite = idiomTypeFavorite;
    }
}
