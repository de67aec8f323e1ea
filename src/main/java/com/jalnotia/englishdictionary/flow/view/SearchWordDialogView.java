/*
 * Callbacks for a word looked up from a dialog: the word, or an error code.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Word;

public interface SearchWordDialogView {
    void showMeanWordDialog(Word word);
    void showErrorWordDialog(String errorCode);
}
