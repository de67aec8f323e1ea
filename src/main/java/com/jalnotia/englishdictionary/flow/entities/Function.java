/*
 * Bundles a Word, a WordGame and an int type code so they can be passed as one value; the
 * constructor stores each one through its setter without any checks, so either object may be null.
 */
package com.jalnotia.englishdictionary.flow.entities;

public class Function {
    private int             functionType;
    private Word            word;
    /**
     * The field has the same name as its type; setWordGame assigns it directly because its
     * parameter is spelled differently.
     */
    private WordGame        WordGame;

    public Function(Word word, WordGame wordGame, int functionType) {
        this.setWord(word);
        this.setFunctionType(functionType);
        this.setWordGame(wordGame);
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public WordGame getWordGame() {
        return WordGame;
    }

    public void setWordGame(WordGame wordGame) {
        WordGame = wordGame;
    }
}
