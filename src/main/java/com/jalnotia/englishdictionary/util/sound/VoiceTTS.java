/*
 * Gives one word a spoken pronunciation and drives a pair of play and loading views. speakText
 * stops any current sound, shuts down the shared engine through clear, stores the word, locale and
 * rate, then calls playSound. playSound plays a cached mp3 from a locale folder, or downloads it
 * and calls itself again once the download is done. Each failing branch hands the word to
 * speakUSLocale; if the engine is not ready there, speakOnInit lets the callback built by initTTS
 * speak the stored word later. hideProgessbar, reached from MediaPlayer completion or the
 * utterance listener, restores the play view.
 */
package com.jalnotia.englishdictionary.util.sound;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.UtilStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays a word's pronunciation from a cached mp3 and downloads the file when it is missing. If
 * playback or the download fails, or the file can be neither read nor downloaded, it speaks the
 * word with TextToSpeech instead. tts and isTTSInitialized are static, so every instance shares
 * them.
 */
public class VoiceTTS {

    /**
     * Shared by every instance: initTTS replaces it, and clear on any instance shuts it down for
     * all of them.
     */
    private static TextToSpeech tts;
    private Context context;
    private static boolean isTTSInitialized;
    /**
     * Appended both to the cached file name and to the download URL, so cache and server names
     * match.
     */
    private static String fileType = ".mp3";
    /**
     * Views swapped by hideProgessbar, which shows play, hides loading, then nulls both, so a
     * second hide does nothing until setPlayLoadingImage supplies new views.
     */
    View playImage;
    View loadingImage;

    boolean isCheck = true;
    private String TAG = "GVoiceTTS";
    ArrayList<VoiceBean> voiceBeanArrayList = new ArrayList<>();


    Handler existed_voice_handler;
    boolean isCurrentPlay = false;

    /**
     * Reused across calls through reset; it is null after a load failure or clear, so the next
     * playSound allocates a new one.
     */
    private MediaPlayer current_player;
    /**
     * current_word, current_locale and rate are kept by speakText for the deferred speech that
     * initTTS plays.
     */
    private String current_word;
    private Locale current_locale;
    private float rate;
    // Set when the fallback found the shared tts shut down or still starting; initTTS then speaks
    // current_word once the new engine is ready.
    private boolean speakOnInit;
    MenuItem item;
    AudioManager audioManager;

    /**
     * Clears the static ready flag, so even an engine set up by another instance is not used here
     * until initTTS succeeds again.
     */
    public VoiceTTS(Context c) {
        context = c;
        isTTSInitialized = false;
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    final void hideProgessbar() {
        if (playImage != null && loadingImage != null) {
            playImage.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            playImage = null;
            loadingImage = null;
        }
    }


    /**
     * Returns true when a cached file started or a download was queued; a queued download finishes
     * later, so true does not mean sound was heard. Returns false on each path that went to TTS. c
     * is used only for the connectivity check and the retry; the storage folder comes from the
     * context field.
     */
    public boolean playSound(final Context c, final String word, final Locale locale, final float sound_speed) {
        if (current_player != null)
            current_player.reset();
        else
            current_player = new MediaPlayer();

        current_player.setOnCompletionListener(player -> hideProgessbar());
        File file = getFile(context);
        if (file != null) {
            // For Locale.UK the folder is the storage directory plus en/uk; any other locale,
            // Locale.CANADA included, uses en/us.
            String path = file.getAbsolutePath() + File.separator + getFolderLocale(locale);
            // Example: " Ice Cream" becomes "ice_cream.mp3": lowercased with ROOT so the device
            // locale cannot change letters, trimmed, then spaces turned into underscores.
            String fileName = word.toLowerCase(Locale.ROOT).trim().replace(" ", "_") + fileType;
            File audioFile = new File(path, fileName);
            if (audioFile.exists()) {
                try {
                    if (current_player.isPlaying()) {
                        current_player.stop();
                        current_player.release();
                        current_player = new MediaPlayer();
                    }
                    // setDataSource needs an idle player, which the reset above or a fresh
                    // MediaPlayer provides.
                    current_player.setDataSource(audioFile.getAbsolutePath());
                    current_player.prepare();
                    current_player.setVolume(1, 1);
                    current_player.setLooping(false);
                    current_player.start();
                } catch (Exception exception) {
                    // Any failure while loading or playing falls back to TTS. The player is
                    // released and dropped so the next call builds a fresh one.
                    speakUSLocale(word, locale, sound_speed);
                    current_player.release();
                    current_player = null;
                    return false;
                }
            } else {
                // Not cached yet: download the audio file, then play it (or fall back to TTS)
                if (UtilNetwork.isConnected(c)) {
                    // The download is written into the cache folder under its final name, so the
                    // next lookup finds it.
                    AndroidNetworking
                            .download(getUrl(locale) + fileName, path, fileName)
                            .setTag("downAudio")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                            })
                            .startDownload(new DownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    try {
                                        // The file now exists, so this call takes the cached
                                        // branch. Exceptions from it are swallowed, leaving the
                                        // views as they were.
                                        playSound(c, word, locale, sound_speed);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    // A failed download speaks the word instead; playSound has
                                    // already returned true by now.
                                    speakUSLocale(word, locale, sound_speed);
                                }
                            });
                } else {
                    // Offline: nothing to play, so the word is spoken with TTS.
                    speakUSLocale(word, locale, sound_speed);
                    return false;
                }
            }
        } else {
            // No storage folder for the audio: the word is spoken with TTS.
            speakUSLocale(word, locale, sound_speed);
            return false;
        }
        return true;
    }


    private void speakUSLocale(String txt, Locale locale, float sound_speed) {
        if (isTTSInitialized && tts != null) {
            try {
                // sound_speed goes straight to setSpeechRate, where 1.0 is normal speed and 2.0
                // twice as fast.
                tts.setSpeechRate(sound_speed);
                int result = tts.setLanguage(locale);
                // Tries the requested locale, then the device default, then US. If none has data,
                // the shared flag is cleared so later calls wait for the next initTTS. The speak call
                // below still runs this time.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    result = tts.setLanguage(Locale.getDefault());
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        result = tts.setLanguage(Locale.US);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            isTTSInitialized = false;
                        }
                    }
                }

                // QUEUE_FLUSH drops any utterance still queued, so only the latest word is spoken.
                // The word is the utterance id, so onDone/onError hide the loading view.
                tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null, txt);
            } catch (Exception exception) {
                Log.e("TTS", "speakUSLocale: " + exception.toString());
            }
        } else {
            // Engine absent or not ready: nothing is spoken now, and initTTS speaks current_word
            // once its engine reports SUCCESS.
            speakOnInit = true;
        }
    }


    /**
     * If a pair is already registered and both new views differ from it, the old pair is reset to
     * show play, so two rows do not both show loading. If only one of the two matches, the old
     * pair is left as it is.
     */
    public void setPlayLoadingImage(View playImage, View loadingImage) {
        if (this.loadingImage != null && this.playImage != null) {
            if (this.playImage != playImage && this.loadingImage != loadingImage) {
                this.playImage.setVisibility(View.VISIBLE);
                this.loadingImage.setVisibility(View.GONE);
            }
        }

        this.playImage = playImage;
        this.loadingImage = loadingImage;
    }

    public void setPlayLoadingItemView(MenuItem item)
    {
        this.item=item;
    }


    /**
     * Order matters: clear runs first and shuts down the shared engine, so a TTS fallback in this
     * call only sets speakOnInit, and the word is spoken after initTTS is called and succeeds.
     */
    public void speakText(String word, Locale locale, float sound_speed) {
        clear();
        current_word = word;
        current_locale = locale;
        rate = sound_speed;
        playSound(context, word, locale, sound_speed);
    }

    /**
     * Builds a new shared engine whose status arrives later in the listener. On SUCCESS it marks
     * the engine ready, attaches the progress listener and speaks any deferred word. On failure it
     * looks for an activity that installs TTS data and, if one resolves, restores the play view
     * and opens it.
     */
    public void initTTS() {
        if (context != null) {
            try {
                tts = new TextToSpeech(context, status -> {
                    if (status == TextToSpeech.SUCCESS) {
                        isTTSInitialized = true;
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            // These run on a TTS thread, so the views are changed on the main
                            // thread.
                            @Override
                            public void onDone(String s) {
                                new Handler(Looper.getMainLooper()).post(() -> hideProgessbar());

                            }

                            @Override
                            public void onError(String s) {
                                new Handler(Looper.getMainLooper()).post(() -> hideProgessbar());

                            }
                        });
                        // Cleared before speaking, so the deferred word is spoken only once.
                        if (speakOnInit) {
                            speakOnInit = false;
                            speakUSLocale(current_word, current_locale, rate);
                        }

                    } else {
                        isTTSInitialized = false;
                        PackageManager pm = context.getPackageManager();
                        Intent checkIntent = new Intent();
                        checkIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        // resolveActivity returns null when no installed app handles the intent;
                        // then nothing is launched and the views stay as they are.
                        ResolveInfo info = pm.resolveActivity(checkIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {
                            if (playImage != null && loadingImage != null) {
                                playImage.setVisibility(View.VISIBLE);
                                loadingImage.setVisibility(View.GONE);
                                playImage = null;
                                loadingImage = null;
                            }
                            context.startActivity(checkIntent);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("TTS", "initializeTTS : " + e.toString());
            }
        }
    }


    /**
     * Stops and frees the player, drops any deferred speech and shuts down the static engine for
     * every instance; afterwards initTTS must run before TTS can speak again.
     */
    public void clear() {
        voiceBeanArrayList.clear();
        if (current_player != null) {
            current_player.stop();
            current_player.release();
        }
        current_player = null;
        speakOnInit = false;
        if (tts != null)
            tts.shutdown();
        isTTSInitialized = false;
    }


    /**
     * Folder names under the storage directory; the locale names contain a slash, giving nested
     * en/us and en/uk folders.
     */
    private static class SdCardFolder {
        static final String DICTIONARY = ".awabedictionary";
        static final String AUDIO_DICTIONARY_US = "en/us";
        static final String AUDIO_DICTIONARY_UK = "en/uk";
    }

    /**
     * Base URLs ending in a slash, because the file name is appended to them directly.
     */
    private static class UrlAudio {
        static final String DICTIONARY_UK = "http://203.0.113.10/data/app/dictionary/en/uk/";
        static final String DICTIONARY_US = "http://203.0.113.10/data/app/dictionary/en/us/";
    }


    private static File getFile(final Context context) {
        // The third argument is 2 * 1024 * 1024 = 2,097,152. A null result makes playSound speak
        // the word with TTS.
        return UtilStorage.getStorageDirByMinFreeSpace(context, SdCardFolder.DICTIONARY, 2 * 1024 * 1024, true);
    }

    private static String getFolderLocale(Locale locale) {
        // Only an exact Locale.UK match (language en, country GB, no variant) maps to uk;
        // Locale.ENGLISH, which has no country, maps to us.
        if (locale.equals(Locale.UK)) {
            return SdCardFolder.AUDIO_DICTIONARY_UK;
        } else {
            return SdCardFolder.AUDIO_DICTIONARY_US;
        }
    }

    /**
     * Uses the same test as getFolderLocale, so a file fetched from the uk URL is saved in the uk
     * folder.
     */
    private static String getUrl(Locale locale) {
        if (locale.equals(Locale.UK)) {
            return UrlAudio.DICTIONARY_UK;
        } else {
            return UrlAudio.DICTIONARY_US;
        }
    }

}
