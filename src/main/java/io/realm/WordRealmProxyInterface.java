/*
 * Declares matched get and set accessors, named realmGet$ and realmSet$ plus the field name, for
 * fifteen fields of a word record: mostly String text, three int values, and two Date timestamps.
 */
package io.realm;

import java.util.Date;

/**
 * Each field has exactly one getter and one setter, and the setter's parameter type equals the
 * getter's return type.
 */
public interface WordRealmProxyInterface {
    public String realmGet$Id();
    public void realmSet$Id(String value);
    public String realmGet$Word();
    public void realmSet$Word(String value);
    /**
     * WordLanguageType and Type are plain ints here, and nothing in this interface limits their
     * range.
     */
    public int realmGet$WordLanguageType();
    public void realmSet$WordLanguageType(int value);
    public int realmGet$Type();
    public void realmSet$Type(int value);
    public String realmGet$WordId();
    public void realmSet$WordId(String value);
    public String realmGet$MeanWord();
    public void realmSet$MeanWord(String value);
    public String realmGet$MeanGgWord();
    public void realmSet$MeanGgWord(String value);
    public String realmGet$DescribeWord();
    public void realmSet$DescribeWord(String value);
    public String realmGet$Pronounce();
    public void realmSet$Pronounce(String value);
    public String realmGet$Synonymous();
    public void realmSet$Synonymous(String value);
    public String realmGet$WordToWord();
    public void realmSet$WordToWord(String value);
    public String realmGet$SpecializedWord();
    public void realmSet$SpecializedWord(String value);
    /**
     * CountSearch is a primitive int, so unlike the String and Date fields it can never be null.
     */
    public int realmGet$CountSearch();
    public void realmSet$CountSearch(int value);
    /**
     * These two timestamps are the only users of the java.util.Date import.
     */
    public Date realmGet$TimeUpdate();
    public void realmSet$TimeUpdate(Date value);
    public Date realmGet$TimeCreate();
    public void realmSet$TimeCreate(Date value);
}
