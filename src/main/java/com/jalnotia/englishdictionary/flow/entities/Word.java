/*
 * Holds one dictionary entry as a Realm-stored object keyed by WordId. It can also be passed
 * between Android components as a Parcelable or written out as a Serializable. Each constructor
 * fills a different subset of fields, and any field it skips stays null or zero until a setter is
 * called. writeToParcel and the Parcel constructor must list the fields in the same order and with
 * the same types, because a Parcel is read back by position, not by name.
 */
package com.jalnotia.englishdictionary.flow.entities;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class Word extends RealmObject implements Parcelable,Serializable {
    /**
     * Realm creates managed instances through a public no-argument constructor, so this one must
     * stay even though it sets nothing.
     */
    public Word() {
    }

    /**
     * Sets Id but not WordId, so the primary key stays null until setWordId is called.
     */
    public Word(String id, String word, String describeWord) {
        this.Id = id;
        this.Word = word;
        this.DescribeWord = describeWord;
    }

    public Word(String word, String describeWord) {
        this.Word = word;
        this.DescribeWord = describeWord;
    }

    /**
     * The parameter order differs from the field layout: specializedWord comes before describeWord
     * here, while the 12-argument constructor takes describeWord first, so callers must match each
     * signature exactly. WordId is left null.
     */
    public Word(String id, String word, String meanWord, String specializedWord,String describeWord, String wordToWord, String syn) {
        this.Word = word;
        this.MeanWord = meanWord;
        this.DescribeWord = describeWord;
        this.WordToWord = wordToWord;
        this.SpecializedWord = specializedWord;
        this.Id = id;
        this.Synonymous=syn;
    }

    /**
     * This is the only constructor that sets the WordId primary key and both dates. Pronounce,
     * MeanGgWord and Synonymous stay null.
     */
    public Word(String wordId, String word,int wordLanguageType,String meanWord, String describeWord, String wordToWord, String specializedWord, String id, int countSearch, Date timeCreate, Date timeUpdate, int type) {
        WordId = wordId;
        Word = word;
        WordLanguageType=wordLanguageType;
        MeanWord = meanWord;
        DescribeWord = describeWord;
        WordToWord = wordToWord;
        SpecializedWord = specializedWord;
        Id = id;
        CountSearch = countSearch;
        TimeCreate = timeCreate;
        TimeUpdate = timeUpdate;
        Type = type;
    }

    /**
     * Reads the 13 values in the order writeToParcel wrote them, with ints at positions 3, 11 and
     * 12. TimeCreate and TimeUpdate are not in the parcel, so a Word rebuilt here has both dates
     * null.
     */
    protected Word(Parcel in) {
        WordId = in.readString();
        Word = in.readString();
        WordLanguageType = in.readInt();
        Pronounce = in.readString();
        MeanWord = in.readString();
        MeanGgWord = in.readString();
        DescribeWord = in.readString();
        WordToWord = in.readString();
        SpecializedWord = in.readString();
        Id = in.readString();
        CountSearch = in.readInt();
        Type = in.readInt();
        Synonymous = in.readString();
    }

    /**
     * Parcelable requires this: Android calls createFromParcel to rebuild one Word and newArray to
     * size an array of them.
     */
    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };

    public String getWordId() {
        return WordId;
    }

    public void setWordId(String wordId) {
        WordId = wordId;
    }

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    public int getWordLanguageType() {
        return WordLanguageType;
    }

    public void setWordLanguageType(int wordLanguageType) {
        WordLanguageType = wordLanguageType;
    }

    public String getMeanWord() {
        return MeanWord;
    }

    public void setMeanWord(String meanWord) {
        MeanWord = meanWord;
    }

    public String getDescribeWord() {
        return DescribeWord;
    }

    public void setDescribeWord(String describeWord) {
        DescribeWord = describeWord;
    }

    public String getWordToWord() {
        return WordToWord;
    }

    public void setWordToWord(String wordToWord) {
        WordToWord = wordToWord;
    }

    public String getSpecializedWord() {
        return SpecializedWord;
    }

    public void setSpecializedWord(String specializedWord) {
        SpecializedWord = specializedWord;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getCountSearch() {
        return CountSearch;
    }

    public void setCountSearch(int countSearch) {
        CountSearch = countSearch;
    }

    public Date getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(Date timeCreate) {
        TimeCreate = timeCreate;
    }

    public Date getTimeUpdate() {
        return TimeUpdate;
    }

    public void setTimeUpdate(Date timeUpdate) {
        TimeUpdate = timeUpdate;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getSynonymous() {
        return Synonymous;
    }

    public void setSynonymous(String synonymous) {
        Synonymous = synonymous;
    }

    public String getPronounce() {
        return Pronounce;
    }

    public void setPronounce(String pronounce) {
        Pronounce = pronounce;
    }

    public String getMeanGgWord() {
        return MeanGgWord;
    }

    public void setMeanGgWord(String meanGgWord) {
        MeanGgWord = meanGgWord;
    }

    /**
     * WordId is the Realm primary key, so no two stored Words may share a value. The separate Id
     * field carries no such rule.
     */
    @PrimaryKey
    private String WordId;
    private String Word;
    private int WordLanguageType;
    private String Pronounce;
    private String MeanWord;
    private String MeanGgWord;
    private String DescribeWord;
    private String WordToWord;
    private String SpecializedWord;
    private String Id;
    private int CountSearch;
    private Date TimeCreate;
    private Date TimeUpdate;
    private int Type;
    private String Synonymous;

    /**
     * Adding, removing or reordering a write here needs the same change in the Parcel constructor.
     * Otherwise the values that follow are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(WordId);
        dest.writeString(Word);
        dest.writeInt(WordLanguageType);
        dest.writeString(Pronounce);
        dest.writeString(MeanWord);
        dest.writeString(MeanGgWord);
        dest.writeString(DescribeWord);
        dest.writeString(WordToWord);
        dest.writeString(SpecializedWord);
        dest.writeString(Id);
        dest.writeInt(CountSearch);
        dest.writeInt(Type);
        dest.writeString(Synonymous);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
