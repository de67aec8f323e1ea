/*
 * Stand-in for the on-device text recognition engine used by OcrCaptureActivity: no engine exists
 * on this host. It returns the text blocks a Frame carries, trimmed, leaving out blank ones.
 */
package com.jalnotia.englishdictionary.stubs.ocr;

import java.util.ArrayList;
import java.util.List;

public class TextRecognizer {

    public List<String> detect(Frame frame) {
        List<String> blocks = new ArrayList<>();
        for (String block : frame.getTextBlocks()) {
            if (block != null && !block.trim().isEmpty()) {
                blocks.add(block.trim());
            }
        }
        return blocks;
    }
}
