/*
 * Runs a CameraSource while the screen is in the foreground, passing each frame to a
 * TextRecognizer and rebuilding a column of tappable text views from what it finds. The camera
 * starts in onResume and stops in onPause, so frames arrive only while the screen is visible. Each
 * view carries its own block's text into returnText.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.stubs.ocr.CameraSource;
import com.jalnotia.englishdictionary.stubs.ocr.Frame;
import com.jalnotia.englishdictionary.stubs.ocr.TextRecognizer;
import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.List;

/**
 * Camera preview that shows the text blocks recognised in the latest frame. Tapping a block
 * returns its text under the extra "String" with CommonStatusCodes.SUCCESS; back returns canceled.
 */
public class OcrCaptureActivity extends BaseActivity implements CameraSource.FrameListener {
    private CameraSource cameraSource;
    private TextRecognizer textRecognizer;
    private LinearLayout layoutTextBlocks;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_ocr_capture);
    }

    @Override
    protected void initViews() {
        layoutTextBlocks = findViewById(R.id.layout_ocr_text_blocks);
        textRecognizer = new TextRecognizer();
        // Autofocus and flash come from the boolean extras AutoFocus and UseFlash, both false when
        // absent.
        cameraSource = new CameraSource(getIntent().getBooleanExtra("AutoFocus", false),
                getIntent().getBooleanExtra("UseFlash", false));
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bind() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts after super.onResume and stops in onPause, so each resume and pause cycle pairs
        // one start with one stop.
        cameraSource.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSource.stop();
    }

    /**
     * Each frame replaces the blocks of the previous one.
     */
    @Override
    public void onFrame(Frame frame) {
        List<String> blocks = textRecognizer.detect(frame);
        // Cleared first so the previous frame's blocks don't pile up; an empty result leaves the
        // column empty.
        layoutTextBlocks.removeAllViews();
        for (String text : blocks) {
            TextView tvBlock = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These values are pixels: 8 px above and below, and 16 px of padding inside.
            params.setMargins(0, 8, 0, 8);
            tvBlock.setLayoutParams(params);
            tvBlock.setPadding(16, 16, 16, 16);
            tvBlock.setBackgroundColor(Color.parseColor("#8000796B"));
            tvBlock.setTextColor(Color.WHITE);
            tvBlock.setText(text);
            // The lambda captures this block's text, so each view returns its own string.
            tvBlock.setOnClickListener(view -> returnText(text));
            layoutTextBlocks.addView(tvBlock);
        }
    }

    private void returnText(String text) {
        Intent data = new Intent();
        data.putExtra("String", text);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }
}
