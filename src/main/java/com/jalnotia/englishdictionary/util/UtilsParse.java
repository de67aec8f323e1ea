/*
 * Turns database cursor rows into the app's entities (Word, WordGame, Vocabulary) and plain
 * strings. The list-building methods loop with do/while from the cursor's current row to the end,
 * so the caller must have placed the cursor on a valid row first. Most blob columns go through
 * getSafetyBlob and htmlDecode, which rearranges the bytes before reading them as UTF-8. Although
 * the public methods declare Exception, most catch their own failures and return null instead.
 */
package com.jalnotia.englishdictionary.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.flow.entities.VocabularyMean;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UtilsParse {


    /**
     * Labels that line up by index with the sixteen relation columns read in
     * parseCursorToWordByEe; the two lists must stay the same length and in the same order.
     */
    private static String[] keyWordArrays = new String[] {
            "Synonyms",
            "Hyponyms",
            "InstanceHyponyms",
            "Hypernyms",
            "InstanceHypernyms",
            "PartHolonyms",
            "MemberHolonyms",
            "SubstanceHolonyms",
            "PartMeronyms",
            "MemberMeronyms",
            "SubstanceMeronyms",
            "Examples",
            "Antonyms",
            "Similar",
            "Also",
            "Members"


    };


    /**
     * Reads every row from the current one to the end. Any failure, including an error rethrown by
     * getSafetyBlob for mean_word, discards the whole read and returns null.
     */
    public static Word cursorRandomToWord(Cursor cursor) throws Exception {

        try {
            List<Word> listRandomWord = new ArrayList<Word>();

            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                String desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));

                Word wordObject = new Word(id, word, desc);
                String pronounce = cursor.getString(cursor.getColumnIndexOrThrow("pronounce"));
                wordObject.setPronounce(pronounce);

                String meanWord = getSafetyBlob(cursor, "mean_word");
                wordObject.setMeanWord(meanWord);

                listRandomWord.add(wordObject);
            } while (cursor.moveToNext());


            // With a single row, that row is returned without the description filter being
            // applied.
            if(listRandomWord.size() > 1) {
                // Prefer the first word whose description is not a cross-reference
                for(Word word : listRandomWord) {
                    if(!TextUtils.isEmpty(word.getWord())
                            && !TextUtils.isEmpty(word.getDescribeWord())
                            && !word.getDescribeWord().contains("@")
                            && !word.getDescribeWord().contains("xem")) {
                        return word;
                    }
                }
            } else if(listRandomWord.size() == 1) {
               return listRandomWord.get(0);
            }

            // Reached when there are several rows and none passes the filter, so the first row is
            // used.
            return listRandomWord.get(0);


        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Reads only the definition column of the current row and returns null when it is missing.
     */
    public static String cursorRandomEeToWord(Cursor cursor) throws Exception {

        try {

            return cursor.getString(cursor.getColumnIndexOrThrow("definition"));


        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Builds one WordGame per row from the current row on; a failure on any row drops the rows
     * already read and returns null.
     */
    public static List<WordGame> cursorToWordGame(Cursor cursor) throws Exception {

        try {
            List<WordGame> listWordGame = new ArrayList<>();
            do {
                String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
                String optA = cursor.getString(cursor.getColumnIndexOrThrow("optA"));
                String optB = cursor.getString(cursor.getColumnIndexOrThrow("optB"));
                String optC = cursor.getString(cursor.getColumnIndexOrThrow("optC"));
                String optD = cursor.getString(cursor.getColumnIndexOrThrow("optD"));

                WordGame wordObject = new WordGame(question,answer,optA,optB,optC,optD);
                listWordGame.add(wordObject);
            } while (cursor.moveToNext());
            return listWordGame;

        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Reads only the current row and does not move the cursor. The meaning column is parsed as a
     * JSON array of VocabularyMean with Gson, so malformed JSON makes the whole result null.
     */
    public static Vocabulary cursorToVocabulary(Cursor cursor) throws Exception {

        try {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                String meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
                String sentence = cursor.getString(cursor.getColumnIndexOrThrow("sentence"));
                String pronounce= cursor.getString(cursor.getColumnIndexOrThrow("pronun"));
                int isState = cursor.getInt(cursor.getColumnIndexOrThrow("is_state"));
                int countLearning = cursor.getInt(cursor.getColumnIndexOrThrow("count_learning"));

                TypeToken<List<VocabularyMean>> vocabularyMean = new TypeToken<List<VocabularyMean>>() {};
                List<VocabularyMean> listMeaning = new Gson().fromJson(meaning, vocabularyMean.getType());


                return new Vocabulary(id,word,listMeaning,sentence,pronounce,isState,countLearning);

        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Each row is parsed on its own, and cursorToVocabulary catches its own failures, so a bad row
     * is skipped and the list can be shorter than the row count.
     */
    public static List<Vocabulary> cursorToVocabularys(Cursor cursor) throws Exception {

        try {
            List<Vocabulary> listVocabulary = new ArrayList<>();
            do {
                Vocabulary wordObject = cursorToVocabulary(cursor);
                if(wordObject !=null)
                    listVocabulary.add(wordObject);
            } while (cursor.moveToNext());
            return listVocabulary;

        } catch (Exception e) {

        }

        return null;
    }

    /**
     * A missing column or a failed blob read falls back to getSafetyData, which keeps only id,
     * word and desc. convertBlobToString never throws, so a missing word_to_word column leaves
     * that field null without triggering the fallback.
     */
    public static Word parseCursorToWord(Cursor cursor) {
        try {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            String meanWord = getSafetyBlob(cursor, "mean_word");
            String specWord = getSafetyBlob(cursor, "spec_word");
            String wordToWord = convertBlobToString(cursor);
            String synonyms = getSafetyBlob(cursor, "synonymous");
            String desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));

            return new Word(id, word, meanWord, specWord, desc, wordToWord, synonyms);
        } catch (Exception e) {
            return getSafetyData(cursor);

        }

    }

    /**
     * Unlike the other blob columns, word_to_word is read as raw UTF-8 without going through
     * htmlDecode.
     */
    private static String convertBlobToString(Cursor cursor) throws UnsupportedEncodingException {
        try {
            byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("word_to_word"));
            return new String(blob, "UTF-8");
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Takes id and definition from the first row, then appends a block for each row. Each block
     * has a "Definition" entry formatted "(category) definition", followed by one labelled line
     * for each non-empty relation column. The other Word fields are set to empty strings, and any
     * failure returns null.
     */
    public static Word parseCursorToWordByEe(Cursor cursor) {
        try {
            String meanWord = "";

            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String definition = cursor.getString(cursor.getColumnIndexOrThrow("definition"));

            do {
                String definitionSub = cursor.getString(cursor.getColumnIndexOrThrow("definition"));
                String posDescription = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                String[] keyWord = new String[] {


                    cursor.getString(cursor.getColumnIndexOrThrow("synonyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("hyponyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("instanceHyponyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("hypernyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("instanceHypernyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("partHolonyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("memberHolonyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("substanceHolonyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("partMeronyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("memberMeronyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("substanceMeronyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("examples")),
                    cursor.getString(cursor.getColumnIndexOrThrow("antonyms")),
                    cursor.getString(cursor.getColumnIndexOrThrow("similar")),
                    cursor.getString(cursor.getColumnIndexOrThrow("also")),
                    cursor.getString(cursor.getColumnIndexOrThrow("members")),

                };

                meanWord +=  String.format(Contants.CharSplit.Cluster + "Definition" + Contants.CharSplit.Name + "(%s) %s", posDescription, definitionSub);
                int i = 0;
                // The counter i keeps each value paired with its label; for example, a row where
                // only antonyms is non-empty adds one line labelled "Antonyms", at index 12.
                for(String s : keyWord) {
                    if(!TextUtils.isEmpty(s)) {
                        meanWord += getFormatString(keyWordArrays[i], s);
                    }
                    i++;
                }

            } while (cursor.moveToNext());



            return new Word(id, "", meanWord, "", definition, "", "");
        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Generic read of one column on the current row; it returns null when the column is missing or
     * the read fails.
     */
    public static String parseCursorToString (Cursor cursor, String columnName) {
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow(columnName));

        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Line breaks inside a value, CRLF or LF, become ", ", so "big\nlarge" is written as "big,
     * large".
     */
    private static String getFormatString(String label, String text) {

        return String.format(Contants.CharSplit.Line + "%s " + Contants.CharSplit.Name + " %s", label, text.replaceAll("(\r\n|\n)", ", "));
    }

    /**
     * Fallback for parseCursorToWord that needs only the _id, word and desc columns; it returns
     * null if those are also unreadable.
     */
    private static Word getSafetyData(Cursor cursor) {

        try {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            String desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));

            return new Word(id, word, desc);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Rethrows instead of swallowing, so the caller decides what happens: parseCursorToWord falls
     * back to basic data, while cursorRandomToWord returns null.
     */
    private static String getSafetyBlob(Cursor cursor, String nameColumn) {

        try {
            return htmlDecode(cursor.getBlob(cursor.getColumnIndexOrThrow(nameColumn)));
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Null or empty input gives "". The bytes are first reversed into p. Then, for pairs starting
     * at index i below 2*(length/2), pairs with i up to length/2 are swapped and later pairs are
     * copied as they are. For length 6 (t=3), the output order is p[1], p[0], p[3], p[2], p[4],
     * p[5].
     */
    private static String htmlDecode(byte[] b) {

        String r = "";
        if (b == null || b.length == 0) {
            return r;
        }

        byte[] p = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            p[i] = b[b.length - 1 - i];
        }

        byte[] newByte = new byte[p.length];
        int t = b.length / 2;

        for (int i = 0; i < t * 2; i += 2) {
            if (i > t) {
                newByte[i] = p[i];
                newByte[i + 1] = p[i + 1];
            } else {
                newByte[i] = p[i + 1];
                newByte[i + 1] = p[i];
            }

        }

        // An odd-length array's last byte is outside every pair, so it is copied straight from p.
        // For length 5, index 4 takes p[4].
        if (b.length % 2 == 1) {
            newByte[b.length - 1] = p[b.length - 1];
        }

        try {
            r = new String(newByte, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return r;
    }
}
