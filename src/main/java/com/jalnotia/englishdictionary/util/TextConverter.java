/*
 * Turns dictionary content into styled Android text from three sources: Jsoup-parsed HTML blocks,
 * a delimited plain-text format, and VocabularyMean lists. For HTML, callers pick blocks with
 * getElementDivP10 or getElementDivP10L and pass each to the matching parse method, which styles
 * every element through setSpannableStringBuilder and createSpannableString. Clickable runs send
 * the tapped text to one static OnClickInterface shared by all instances, so a TextConverter must
 * be constructed before taps reach a listener; the static methods run without one.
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

import com.jalnotia.englishdictionary.flow.entities.VocabularyMean;
import com.jalnotia.englishdictionary.interfaces.OnClickInterface;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TextConverter {

    /**
     * Static, so each constructor call replaces the listener for every span, including spans
     * created earlier.
     */
    private static OnClickInterface myOnClick;
    private static String pink_700 = "#C2185B";

    public TextConverter(OnClickInterface onClickText) {
        myOnClick = onClickText;
    }

    /**
     * Selects the first div whose class attribute is exactly "p10l ovf", in that order with one
     * space, and makes its text one bold run; null when no such div exists or its text is empty.
     */
    public static SpannableString TitleHtmlToText(String html) {
        return Jsoup.parse(html) != null ? createSpannableString(new StyleSpan(Typeface.BOLD), false, Jsoup.parse(html).select("div[class=" + HtmlClassName.DivP10L + " " + "ovf" + "]").first()) : null;
    }

    /**
     * Flattens the grandchildren of the first p10 element: children A(x, y) and B(z) give [x, y,
     * z]. Returns null when there is no p10 element and an empty list when it has no children.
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
        // className() is the whole class attribute, so only an element whose class is exactly ei,
        // id, e or ub, and which has children, is split into space-separated child runs: span
        // "run" and div "verb" give "run verb \n". Any other element is rendered as one run, and
        // an unhandled tag leaves only the newline.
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
                // A ul puts each item on its own line and the newline after the loop adds a blank
                // line: span "noun" then ul(li "a", li "b") gives "noun\na\nb\n\n".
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
     * The element must not be null. A div with class exactly m is pink, other divs italic, span
     * bold, a blue and clickable with underline, li a red bullet with a 30-pixel gap; any other
     * tag, or empty text, returns null, which callers turn into "".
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

    /**
     * Splits content into clusters, lines, then name and value using the Contants.CharSplit
     * patterns as regular expressions. Any exception, a null content included, returns null.
     */
    public static SpannableStringBuilder PlantTextToSpannable(String content) {
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String[] data = content.split(Contants.CharSplit.Cluster);
            // Content with a single cluster is appended unstyled and unparsed.
            if (data.length > 1) {
                for (String item : data) {
                    String[] spitLine = item.split(Contants.CharSplit.Line);
                    if (spitLine.length > 0) {
                        for (String itemLine : spitLine) {
                            String[] itemData = itemLine.split(Contants.CharSplit.Name);
                            // Lines need a non-empty name and value; parts after the second are
                            // dropped.
                            if (itemData.length > 1 && !TextUtils.isEmpty(itemData[0]) && !TextUtils.isEmpty(itemData[1])) {
                                // Names are matched trimmed and upper-cased, while the bold label
                                // keeps the original text. DEFINITION lines start with an extra
                                // newline, opening a new paragraph.
                                if (itemData[0].trim().toUpperCase().equals("DEFINITION")) {
                                    spannableStringBuilder.append("\n");
                                }
                                spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.BOLD), false, itemData[0], false));
                                spannableStringBuilder.append(": ");
                                switch (itemData[0].trim().toUpperCase()) {
                                    case "DEFINITION":
                                        if (!TextUtils.isEmpty(itemData[1])) {
                                            spannableStringBuilder.append(createSpannableByString(new ForegroundColorSpan(Color.parseColor(pink_700)), true, itemData[1], false));
                                            spannableStringBuilder.append("\n");
                                        }
                                        break;
                                    // Synonyms and hyponyms become separate underlined links.
                                    case "SYNONYMS":
                                        setLinkText(spannableStringBuilder, itemData[1]);
                                        spannableStringBuilder.append("\n");
                                        break;
                                    case "HYPONYMS":
                                        setLinkText(spannableStringBuilder, itemData[1]);
                                        spannableStringBuilder.append("\n");
                                        break;
                                    default:
                                        spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.ITALIC), true, itemData[1], false));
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

    ///region: [Set Phần nghĩa]
    public static SpannableStringBuilder converterMeanVoc(List<VocabularyMean> listVoc) {
        // Every entry, the first included, is preceded by a newline, so non-empty output starts
        // with "\n"; each reads "type: mean" with the meaning pink and clickable without
        // underline.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (listVoc != null && listVoc.size() > 0) {
            for (VocabularyMean item : listVoc) {
                spannableStringBuilder.append("\n"); //xuong dong
                spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.BOLD), false, item.getType(), false));
                spannableStringBuilder.append(": ");
                spannableStringBuilder.append(createSpannableByString(new ForegroundColorSpan(Color.parseColor(pink_700)), true, item.getMean(), false));
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Blank antonyms are skipped and a newline is added only when the builder already has text:
     * "a", "", "b" give "a\nb". No click spans.
     */
    public static SpannableStringBuilder converterMeanAntVoc(List<VocabularyMean> listVoc) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (listVoc != null && listVoc.size() > 0) {
            for (VocabularyMean item : listVoc) {
                if (!TextUtils.isEmpty(item.getAntonym())) {
                    if (!TextUtils.isEmpty(spannableStringBuilder)) {
                        spannableStringBuilder.append("\n"); //xuong dong
                    }
                    spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.NORMAL), false, item.getAntonym().trim(), false));
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Same joining rule, applied to synonyms.
     */
    public static SpannableStringBuilder converterMeanSynVoc(List<VocabularyMean> listVoc) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (listVoc != null && listVoc.size() > 0) {
            for (VocabularyMean item : listVoc) {
                if (!TextUtils.isEmpty(item.getSynonym())) {
                    if (!TextUtils.isEmpty(spannableStringBuilder)) {
                        spannableStringBuilder.append("\n"); //xuong dong
                    }
                    spannableStringBuilder.append(createSpannableByString(new StyleSpan(Typeface.NORMAL), false, item.getSynonym().trim(), false));
                }
            }
        }
        return spannableStringBuilder;
    }
    /// endregion: [CONVERTER LITERATURE MEAN]

    ///region [Helper]
    private static void setLinkText(SpannableStringBuilder spannableStringBuilder, String content) {
        // Each non-empty piece becomes a trimmed blue underlined link followed by ", ", the last
        // one too: pieces "x" and "y" give "x, y, ".
        if (!TextUtils.isEmpty(content)) {
            String[] alinks = content.split(Contants.CharSplit.A_Word);
            if (alinks.length > 0) {
                for (String link : alinks) {
                    if (!TextUtils.isEmpty(link)) {
                        spannableStringBuilder.append(createSpannableByString(new ForegroundColorSpan(Color.BLUE), true, link.trim(), true));
                        spannableStringBuilder.append(", ");
                    }
                }
            }
        }
    }

    /**
     * underLine selects the click span: onClickSpanText keeps ClickableSpan's default underline,
     * MyClickableSpan removes it.
     */
    private static SpannableString createSpannableByString(Object what, boolean clickText, String content, boolean underLine) {
        SpannableString spannableString = new SpannableString(content);
        if (clickText) {
            if (underLine) {
                spannableString.setSpan(onClickSpanText(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new MyClickableSpan(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //is click word
            }
            spannableString.setSpan(what, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set style text
        } else {
            spannableString.setSpan(what, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set style text
        }
        return spannableString;
    }

    /**
     * Null or empty-text elements give null. element.text() merges descendant text, so nested
     * markup gets only this one span.
     */
    private static SpannableString createSpannableString(Object what, boolean clickText, Element element) {
        SpannableString spannableString = null;
        if (element != null && element.text().length() > 0) {
            spannableString = new SpannableString(element.text());
            if (clickText) {
                spannableString.setSpan(onClickSpanText(spannableString.toString()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(what, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //set style text
        }
        return spannableString;
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private static ClickableSpan onClickSpanText (final String text) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (myOnClick != null) {
                    myOnClick.onClickText(text);
                }
            }
        };
    }

    public static <T> T or(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * Forwards the tapped text to the static listener, so TextConverter must be constructed first.
     */
    static class MyClickableSpan extends ClickableSpan {
        String clicked;
        public MyClickableSpan(String clicked) {
            this.clicked = clicked;
        }
        @Override
        public void onClick(View tv) {
            myOnClick.onClickText(clicked);
        }
        /**
         * Skips super, so ClickableSpan's link colour and underline are not applied and the style
         * span sets the colour.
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
         * Compared with the whole className() string, these match only a single-class element;
         * getElementsByClass also matches an element listing the class among others.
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
