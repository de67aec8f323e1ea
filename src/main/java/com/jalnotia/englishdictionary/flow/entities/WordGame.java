package com.jalnotia.englishdictionary.flow.entities;

/**
 * A quiz question. In the vocabulary tests answer is the letter of the right option (A to D); in
 * the random word game it is the word itself.
 */
public class WordGame {
    private String id;
    private String question;
    private String answer;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;

    public WordGame(String question, String answer, String answerA, String answerB, String answerC, String answerD) {
        this.question = question;
        this.answer = answer;
        this.answerA = answerA;
        this.answerB = answerB;
        this.answerC = answerC;
        this.answerD = answerD;
    }

    public WordGame(String id, String question, String answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public String getAnswerD() {
        return answerD;
    }
}
