/*
 * Contract for speaking text aloud in a given locale, using a Context.
 */
package com.jalnotia.englishdictionary.interfaces;

import android.content.Context;

import java.util.Locale;

public interface SpeakTextInterface {
    void speakText(Context context, String text, Locale locale);
}
