/*
 * Callbacks marking the start and end of a text conversion inside a dialog.
 */
package com.jalnotia.englishdictionary.flow.view;

public interface TextConverterDialogView {
    void ConverterDialogBefore();
    void ConverterDialogComplete();
}
