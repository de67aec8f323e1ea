/*
 * Callback contract that hands a clicked word, as a String, to its implementer.
 */
package com.jalnotia.englishdictionary.interfaces;

public interface OnClickInterface {
    void onClickText(String word);
}
