package com.jalnotia.englishdictionary.util;

/**
 * Idiom categories, in the order of the idiom tabs.
 */
public enum IdiomTypes {
    ALL, IDIOM, PHRASE, PROVERB, HOMONYMS
}
