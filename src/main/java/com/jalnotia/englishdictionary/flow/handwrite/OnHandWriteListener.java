package com.jalnotia.englishdictionary.flow.handwrite;

/**
 * Events of HandWriteView: a button code (HandWriteView.BUTTON_*) or a chosen candidate.
 */
public interface OnHandWriteListener {
    void onButtonClicked(int buttonCode);

    void onClickResults(String result);
}
