/*
 * Stand-in for a camera frame of OcrCaptureActivity: instead of pixels it carries the text blocks
 * that a text recognition engine would find in the picture.
 */
package com.jalnotia.englishdictionary.stubs.ocr;

import java.util.Arrays;
import java.util.List;

public class Frame {
    private final List<String> textBlocks;

    public Frame(String... textBlocks) {
        this.textBlocks = Arrays.asList(textBlocks);
    }

    public List<String> getTextBlocks() {
        return textBlocks;
    }
}
