/*
 * Builds styled Android text for dictionary entries from Jsoup-parsed HTML blocks and from a
 * delimited plain-text format, plus single bold-italic words through CreateLinkWord.
 * getElementDivP10 and getElementDivP10L pull blocks from a Document, the two parse methods walk
 * each block's children, and setSpannableStringBuilder picks one span per element from its tag and
 * class. Every method is static and nothing is shared between calls except the colour constant.
 */
package com.jalnotia.englishdictionary.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TextConverterDialog {

    private static String pink_700 = "#C2185B";

    /**
     * Jsoup's attribute-equals selector needs the class attribute to be exactly "p10l ovf"; no
     * match or empty text returns null.
     */
    public static SpannableString TitleHtmlToText(String html) {
        return Jsoup.parse(html) != null ? createSpannableString(new StyleSpan(Typeface.BOLD), false, Jsoup.parse(html).select("div[class=" + HtmlClassName.DivP10L + " " + "ovf" + "]").first()) : null;
    }

    /**
     * Collects the children of each child of the first p10 element into one list; null when the
     * document has no p10 element.
     */
    public static Elements getElementDivP10(Document doc) {
        Elements divP10 = doc.getElementsByClass(HtmlClassName.DivP10);
        if (divP10 != null && divP10.size() > 0) {
            Elements divP10Children = (divP10.get(0)).children();
            Elements listDivP10 = new Elements();
            if (divP10Children != null && divP10Children.size() > 0) {
                for (Element element : divP10Children) {
                    listDivP10.addAll(element.children());
                }
            }
            return listDivP10;
        } else {
            return  null;
        }
    }

    public static Elements getElementDivP10L(Document doc) {
        return doc.getElementsByClass(HtmlClassName.DivP10L);
    }

    public static SpannableStringBuilder parseElementDivP10(Element divP10) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Only a block whose full class attribute is ei, id, e or ub and that has children is
        // rendered child by child with a space after each; everything else becomes a single run.
        // The result always ends in a newline.
        if (divP10 != null && divP10.children().size() > 0 && (divP10.className().equals(HtmlClassName.DivEi) || divP10.className().equals(HtmlClassName.DivId) || divP10.className().equals(HtmlClassName.DivE) || divP10.className().equals(HtmlClassName.DivUB))) {
            for (Element child : divP10.children()) {
                spannableStringBuilder.append(or(setSpannableStringBuilder(child), ""));
                spannableStringBuilder.append(" ");
            }
        } else {
            spannableStringBuilder.append(or(setSpannableStringBuilder(divP10), ""));
        }

        spannableStringBuilder.append("\n");
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder parseElementDivP10L(Element divP10L) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (divP10L != null && divP10L.children().size() > 0) {
            for (Element element : divP10L.children()) {
                // Each item of a non-empty ul gets its own line, and the newline after the branch
                // then leaves a blank line after the list.
                if (element != null && element.children().size() > 0 && element.tagName().equals(HtmlTagName.Ul)) {
                    for (Element ele: element.children()) {
                        spannableStringBuilder.append(or(setSpannableStringBuilder(ele), ""));
                        spannableStringBuilder.append("\n");
                    }
                } else {
                    spannableStringBuilder.append(or(setSpannableStringBuilder(element), ""));
                }
                spannableStringBuilder.append("\n");
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Callers must pass a non-null element. Tags other than div, span, a and li, and elements with
     * empty text, give null.
     */
    private static SpannableString setSpannableStringBuilder(Element element) {
        SpannableString spannableString = null;
        switch (element.tagName()) {
            case HtmlTagName.Div:
                if (element.className().equals(HtmlClassName.DivM)) {
                    spannableString = createSpannableString(new ForegroundColorSpan(Color.parseColor(pink_700)), false, element);
                } else {
                    spannableString = createSpannableString(new StyleSpan(Typeface.ITALIC), false, element);
                }
                break;
            case HtmlTagName.Span:
                spannableString = createSpannableString(new StyleSpan(Typeface.BOLD), false, element);
                break;
            case HtmlTagName.A:
                spannableString = createSpannableString(new ForegroundColorSpan(Color.BLUE), true , element);
                break;
            case HtmlTagName.Li:
                spannableString = createSpannableString(new BulletSpan(30, Color.RED), false, element);
                break;
        }
        return spannableString;
    }

    public static SpannableString CreateLinkWord(String word) {
        // Drops the first character of word, which must hold at least one character or
        // substring(1) throws: "xrun" yields "run". The rest is bold-italic with a click span over
        // the whole range.
        SpannableString spannableString = new SpannableString(word.substring(1));
        spannableString.setSpan(onClickSpanText(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Any exception, such as a null content, turns into a null return. With fewer than two
     * clusters the text is appended as plain text.
     */
    public static SpannableStringBuilder PlantTextToSpannable(String content) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String[] data = content.split(Contants.CharSplit.Cluster);
            if (data.length > 1) {
                for (String item : data) {
                    String[] spitLine = item.split(Contants.CharSplit.Line);
                    if (spitLine.length > 0) {
                        for (String itemLine : spitLine) {
                            String[] itemData = itemLine.split(Contants.CharSplit.Name);
                            // Splitting on Contants.CharSplit.Name, a line is kept only when both
                            // name and value are non-empty; further parts are ignored.
                            if (itemData.length > 1 && !TextUtils.isEmpty(itemData[0]) && !TextUtils.isEmpty(itemData[1])) {
                                if (itemData[0].trim().toUpperCase().equals("DEFINITION")) {
                                    spannableStringBuilder.append("\n");
                                }
                                spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.BOLD), false, itemData[0]));
                                spannableStringBuilder.append(": ");
                                // The switch trims and upper-cases the name, so " synonyms" takes
                                // the link branch while the label shows the name unchanged.
                                switch (itemData[0].trim().toUpperCase()) {
                                    case "DEFINITION":
                                        if (!TextUtils.isEmpty(itemData[1])) {
                                            spannableStringBuilder.append(createSpannableByString(new ForegroundColorSpan(Color.parseColor(pink_700)), true, itemData[1]));
                                            spannableStringBuilder.append("\n");
                                        }
                                        break;
                                    case "SYNONYMS":
                                        setLinkText(spannableStringBuilder, itemData[1]);
                                        spannableStringBuilder.append("\n");
                                        break;
                                    case "HYPONYMS":
                                        setLinkText(spannableStringBuilder, itemData[1]);
                                        spannableStringBuilder.append("\n");
                                        break;
                                    default:
                                        spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.ITALIC), true, itemData[1]));
                                        spannableStringBuilder.append("\n");
                                        break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (data.length > 0 && !TextUtils.isEmpty(data[0])) {
                    spannableStringBuilder.append(data[0]);
                }
            }
            return spannableStringBuilder;
        } catch (Exception ex) {
        }
        return null;
    }

    ///region [Helper]
    private static void setLinkText(SpannableStringBuilder spannableStringBuilder, String content) {
        if (!TextUtils.isEmpty(content)) {
            // Pieces come from a regex split; each non-empty one is trimmed, coloured blue, made
            // clickable and followed by ", ", so the list ends with ", ".
            String[] alinks = content.split(Contants.CharSplit.A_Word);
            if (alinks.length > 0) {
                for (String link : alinks) {
                    if (!TextUtils.isEmpty(link)) {
                        spannableStringBuilder.append(createSpannableByString(new ForegroundColorSpan(Color.BLUE), true, link.trim()));
                        spannableStringBuilder.append(", ");
                    }
                }
            }
        }
    }

    /**
     * When clickText is set, a MyClickableSpan covers the whole text, then the style span is added
     * over the same range.
     */
    private static SpannableString createSpannableByString(Object what, boolean clickText, String content) {
        SpannableString spannableString = new SpannableString(content);
        if (clickText) {
            spannableString.setSpan(new MyClickableSpan(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //is click word
        }
        spannableString.setSpan(what, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set style text
        return spannableString;
    }

    /**
     * Returns null for a missing element or empty text, letting callers substitute "" through
     * or().
     */
    private static SpannableString createSpannableString(Object what, boolean clickText, Element element) {
        SpannableString spannableString = null;
        if (element != null && element.text().length() > 0) {
            spannableString = new SpannableString(element.text());
            if (clickText) {
                spannableString.setSpan(new MyClickableSpan(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(what, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set style text
        }
        return spannableString;
    }

    private static ClickableSpan onClickSpanText (final String text) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        };
    }

    /**
     * Returns value unless it is null, in which case defaultValue.
     */
    public static <T> T or(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    static class MyClickableSpan extends ClickableSpan {
        String clicked;
        public MyClickableSpan(String clicked) {
            this.clicked = clicked;
        }
        @Override
        public void onClick(View tv) {

        }
        /**
         * Not calling super keeps ClickableSpan from underlining or recolouring the text, so the
         * style span's colour stays visible.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
    ///endregion [HELPER]

    //region: [CONTANTS]
    private static class HtmlTagName {
        private static final String Div = "div";
        private static final String Span = "span";
        private static final String A = "a";
        private static final String Li = "li";
        private static final String Ul = "ul";
    }

    private static class HtmlClassName {
        /**
         * Matched against the whole className() string, so an element with several classes matches
         * none of them.
         */
        private static final String DivP10L = "p10l";
        private static final String DivP10 = "p10";
        private static final String DivEi = "ei";
        private static final String DivId = "id";
        private static final String DivE = "e";
        private static final String DivM = "m";
        private static final String DivUB = "ub";
        private static final String DivEim = "eim";
        private static final String DivEM = "em";
        private static final String DivIm = "im";
    }

    //endregion [CONTANTS]
}
