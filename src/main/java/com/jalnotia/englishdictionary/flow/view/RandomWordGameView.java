package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.WordGame;

/**
 * Random game word, plus its separately loaded EE description, each with error codes.
 */
public interface RandomWordGameView {
    // random word for game....
    void showPreRandomWordGame();
    void showCompleteRandomWordGame(WordGame wordGame);
    void showErrorRandomWordGame(int errorCode);

    //get describle game in part language
    void showCompleteWordEeGame(WordGame wordGame);
    void showErrorWordEeGame(int errorCode);

}
