/*
 * Callbacks for the start and end of a text conversion and for a tapped text's description.
 */
package com.jalnotia.englishdictionary.flow.view;

public interface TextConverterView {
    void ConverterBefore();
    void ConverterComplete();
    void ConverterClickText(String description);
}
