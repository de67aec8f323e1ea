package com.jalnotia.englishdictionary.util.sound;

/**
 * An entry of VoiceTTS's voice list.
 */
public class VoiceBean {
}
