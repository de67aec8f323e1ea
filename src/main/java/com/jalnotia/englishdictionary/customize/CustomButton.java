package com.jalnotia.englishdictionary.customize;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.util.sound.VoiceTTS;

import java.util.Locale;

/**
 * Custom button using to display the speak button.
 */

public class CustomButton extends FrameLayout {

    /**
     * Each button owns its own VoiceTTS, created in initView and released through onStop.
     */
    private VoiceTTS voiceTTS;
    TextView txtNameButton;
    ImageView imageSound;
    LinearLayout layoutSound;
    ProgressBar progressBar;

    /*
        Initialize the custom button
     */
    public CustomButton(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor goes through here. The layout is attached to this view, so the
     * findViewById calls below only work after inflating.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customize_button, this, true);
        voiceTTS = new VoiceTTS(context);
        imageSound = findViewById(R.id.imageCustomerSpeak);
        txtNameButton = findViewById(R.id.txtCustomerTextSpeak);
        layoutSound = findViewById(R.id.layoutCustomSpeaker);
        progressBar = findViewById(R.id.progress);
    }

    /*
        Initialize TTS
     */
    public void initTts() {
        if (voiceTTS != null) {
            voiceTTS.initTTS();
        }
    }

    /*
        Release TTS
     */
    public void onStop() {
        if (voiceTTS != null)
            voiceTTS.clear();
    }

    public void play(String text, Locale locale) {
        playTTS(text, locale);
    }

    public void playUS(String text) {
        playTTS(text, Locale.US);
    }

    public void playUK(String text) {
        playTTS(text, Locale.UK);
    }

    /*
        Speak the text with TTS at normal speed
        param st_input text which speak
        param locale locale to use for speak text
     */
    public void playTTS(String st_input, Locale locale) {
        setPlayLoadingImage(imageSound, progressBar);
        voiceTTS.speakText(st_input, locale, 1.0f);
        // speakText shuts the shared tts down, so a fresh one is started for its TTS fallback.
        initTts();
    }

    /**
     * buttonplay is hidden and imageLoading shown before both are handed to the voice object.
     */
    public void setPlayLoadingImage(View buttonplay, View imageLoading) {
        buttonplay.setVisibility(INVISIBLE);
        imageLoading.setVisibility(VISIBLE);
        voiceTTS.setPlayLoadingImage(buttonplay, imageLoading);
    }

    // Set name for button
    public void setNameButton(String nameButton) {
        txtNameButton.setText(nameButton);
    }

    // Set value for button and text speak
    public void setBackgroundButtonAndTextSpeak(String colorButton, String colorText) {
        imageSound.setColorFilter(Color.parseColor(colorButton));
        txtNameButton.setTextColor(Color.parseColor(colorText));
    }

}
