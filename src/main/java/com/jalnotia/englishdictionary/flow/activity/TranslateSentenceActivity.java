/*
 * Translates a sentence from a source language to a target language, both chosen on two spinners,
 * and shows the result with copy and read-aloud controls. The sentence can be typed, dictated,
 * photographed or handwritten. Every input path ends in TranslatedSentence, which checks
 * connectivity and runs an APISearchGoogle task with the current static codes ts and tl; the
 * task's callbacks switch between the progress bar and the output views. Both spinners share one
 * adapter over the LanguageNames array, and a row position indexes the parallel LanguageCodes
 * array. Each selection writes its code to ts or tl and to UtilLanguage storage, which
 * setDefaultValuesSpinnerLanguage reads back on the next start. Typing is watched through a
 * one-second debounced RxTextView stream that is disposed in onDestroy.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jalnotia.englishdictionary.awabeapp.UtilLanguage;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.flow.dialog.HandWriteDialog;
import com.jalnotia.englishdictionary.util.APISearchGoogle;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.Utils;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TranslateSentenceActivity  extends BaseActivity {
    /**
     * Request code for the speech recognizer; onActivityResult matches it in its switch, apart
     * from the OCR request code 31 checked before it.
     */
    public final int SPEECH_RECOGNITION_CODE = 2222;
    /**
     * Current source language code, static so it is shared by every instance of the activity and
     * outlives one; TranslatedSentence and the handwriting dialog read it.
     */
    private static String ts;
    /**
     * Current target language code, set the same way from the output spinner and passed to each
     * translation request.
     */
    private static String tl;
    /**
     * Parallel arrays from resources: one spinner position picks the display name from
     * languageNames and the code from languageCodes, so both arrays must keep the same length and
     * order.
     */
    private String[] languageNames, languageCodes;
    private ArrayAdapter<String> adapter;
    private Toolbar mToolbar;
    private ClipboardManager clipboard;
    private HandWriteDialog handWriteDialog;
    private Disposable textChangeDisposable;

    /**
     * Hex colour strings for CustomButton.setBackgroundButtonAndTextSpeak: white on white for the
     * input speak button, teal and black for the output one.
     */
    private String dark = "#000000";
    private String teal_700 = "#00796B";
    private String white = "#ffffff";

    @BindView(R.id.textInput)
    EditText editTextInput;
    @BindView(R.id.textOutput)
    TextView tvSearchOutPut;

    @BindView(R.id.languageTranslatedInput)
    Spinner languageInput;
    @BindView(R.id.languageTranslatedOutput)
    Spinner languageOutput;
    @BindView(R.id.progressTranslatedSentence)
    ProgressBar progressTranslatedSentenceBar;

    //layout search
    @BindView(R.id.btn_translate) ImageView btnTranslated;
    @BindView(R.id.btn_clear) ImageView btnClear;
    @BindView(R.id.btn_switch) ImageView btnSwitch;
    @BindView(R.id.btn_copy_input) ImageView btnCopyInput;
    @BindView(R.id.btn_copy_output) ImageView btnCopyOutPut;
    @BindView(R.id.layout_btn_output) LinearLayout layoutBtnOutput;
    @BindView(R.id.layout_btn_input) RelativeLayout layoutBtnInput;
    @BindView(R.id.btn_speak_input) CustomButton btnSpeakInput;
    @BindView(R.id.btn_speak_output) CustomButton btnSpeakOutput;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_translate_sentence);
        // ButterKnife.bind must come after setContentView, because it looks the annotated views up
        // in the layout just inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_translated_sentence));
        mToolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(mToolbar);



        // setEventLanguagesInput and setEventLanguagesOutput attach the adapter built by
        // initLanguagesSpinnerData, so these calls must have run before setListeners.
        initDialogHandWrite();
        initLanguagesSpinnerData();

        btnSpeakInput.setBackgroundButtonAndTextSpeak(white, white);
        btnSpeakInput.setNameButton(null);
        btnSpeakOutput.setBackgroundButtonAndTextSpeak(teal_700, dark);
        btnSpeakOutput.setNameButton(null);
    }

    @OnClick(R.id.btn_translate)
    void onTranslate() {
        // Translates the current box content at once, without waiting for the one-second debounce
        // on typing.
        Utils.hideKeyboard(this);
        TranslatedSentence(editTextInput.getText().toString());
    }

    @OnClick(R.id.btn_clear)
    void onClearText() {
        // Clearing also feeds the debounced watcher, which one second later hides the input
        // buttons instead of translating.
        editTextInput.setText("");
    }

    @OnClick(R.id.btn_switch)
    void onSwitchLanguage() {
        YoYo.with(Techniques.RotateIn)
                .duration(Contants.DUR)
                .playOn(btnSwitch);
        //thay đổi values trên spinner, đạt đc yêu cầu đổi ngôn ngữ giúp lưu đc ngôn ngữ khi open lại activity
        int positionOutputLanguageSelected = languageOutput.getSelectedItemPosition();
        // Both positions are read before either spinner changes, so the second read does not see
        // the swapped value. Example: input at 2 and output at 5 become input 5 and output 2.
        int positionInputLanguageSelected = languageInput.getSelectedItemPosition();
        languageInput.setSelection(positionOutputLanguageSelected);
        languageOutput.setSelection(positionInputLanguageSelected);

        //cập nhật ngôn ngữ mới vào memory
        UtilLanguage.setLanguageCodeFrom(TranslateSentenceActivity.this, languageCodes[positionOutputLanguageSelected]);
        // Storage gets the swapped codes directly (source languageCodes[5], target
        // languageCodes[2] in the example); ts and tl follow when the spinners' selection
        // listeners fire.
        UtilLanguage.setLanguageCode(TranslateSentenceActivity.this, languageCodes[positionInputLanguageSelected]);

    }

    @OnClick(R.id.btn_copy_input)
    void onCopyInput() {
        // Puts the raw input text on the clipboard under the label serial; relies on clipboard
        // having been fetched in setListeners.
        ClipData clip = ClipData.newPlainText("serial", editTextInput.getText().toString());
        clipboard.setPrimaryClip(clip);
        showMessage(getString(R.string.string_copy));
    }

    @OnClick(R.id.btn_copy_output)
    void onCopyOutput() {
        // Copies whatever the output view shows, which stays empty until a translation has
        // completed.
        ClipData clip = ClipData.newPlainText("serial", tvSearchOutPut.getText().toString());
        clipboard.setPrimaryClip(clip);
        showMessage(getString(R.string.string_copy));
    }

    @OnClick(R.id.btn_speak_input)
    void onSpeakInput() {
        // Speaks only non-empty input, in the stored source language; Locale.forLanguageTag exists
        // from API 21, so older devices fall back to playUS.
        if (editTextInput != null) {
            if (!TextUtils.isEmpty(editTextInput.getText().toString())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    btnSpeakInput.play(editTextInput.getText().toString(), Locale.forLanguageTag(UtilLanguage.getLanguageCodeFrom(this)));
                } else {
                    btnSpeakInput.playUS(editTextInput.getText().toString());
                }
            }
        }
    }

    @OnClick(R.id.btn_speak_output)
    void onSpeakOutput() {

        if (tvSearchOutPut != null) {
            if (!TextUtils.isEmpty(tvSearchOutPut.getText().toString())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Same pattern for the output, using the stored target language code.
                    btnSpeakOutput.play(tvSearchOutPut.getText().toString(), Locale.forLanguageTag(UtilLanguage.getLanguageCode(this)));
                } else {
                    btnSpeakOutput.playUS(tvSearchOutPut.getText().toString());
                }
            }
        }
    }

    @OnClick(R.id.layout_voice)
    void onVoice() {
        startSpeechToText();
    }

    @OnClick(R.id.layout_camera)
    void onCamera() {
        startCamera();
    }

    /**
     * Handwriting needs a connection. ts is handed over on every show, so the dialog follows
     * the current source spinner.
     */
    @OnClick(R.id.layout_hand_write)
    void onHandWrite() {
        if (UtilNetwork.isConnected(this)) {
            if (handWriteDialog != null) {
                handWriteDialog.show();
                handWriteDialog.setLanguageCode(ts);
            }
        } else {
            showToast(getResources().getString(R.string.network_not_connect));
        }
    }

    @OnClick(R.id.link_app_translate)
    void onLinkAppTranslate() {
        UtilFunction.gotoAppMarket(this, Contants.PackageName.TranslateJalnotia);
    }

    /**
     * Request code sent with the camera permission request.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private void startCamera(){
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without the permission only the request is issued; OcrCaptureActivity is not started on
        // this tap.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            // Opens the OCR screen with autofocus on and flash off; onActivityResult looks for
            // request code 31 to pick up its recognised text.
            Intent intent = new Intent(this, OcrCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            startActivityForResult(intent, 31);
        }
    }
    private void requestCameraPermission() {

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
    }

    // set default values languageInput and languageOutput do you previous selected
    private void setDefaultValuesSpinnerLanguage() {
        // Reads the last saved codes back into ts and tl, then selects the spinner rows whose
        // index in languageCodes matches each code.
        ts = UtilLanguage.getLanguageCodeFrom(this);
        tl = UtilLanguage.getLanguageCode(this);
        List<String> listLanguages = Arrays.asList(languageCodes);

        int indexLanguageInputSelected = listLanguages.indexOf(ts);
        int indexLanguageOutputSelected = listLanguages.indexOf(tl);

        languageInput.setSelection(indexLanguageInputSelected);
        languageOutput.setSelection(indexLanguageOutputSelected);
    }

    private void initLanguagesSpinnerData() {
        // The adapter displays names only; spinner positions map back to codes through the second
        // array.
        languageNames = this.getResources().getStringArray(R.array.LanguageNames);
        languageCodes = this.getResources().getStringArray(R.array.LanguageCodes);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, languageNames);
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void setListeners() {
        // Emits a text change only after one second without further typing, then handles it on the
        // main thread: non-empty text shows the input buttons and is translated, empty text hides
        // them.
        textChangeDisposable = RxTextView.textChangeEvents(editTextInput)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if(!TextUtils.isEmpty(s.text().toString())) {
                        layoutBtnInput.setVisibility(View.VISIBLE);
                        TranslatedSentence(s.text().toString());
                    } else {
                        layoutBtnInput.setVisibility(View.INVISIBLE);
                    }
                });

        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Attaches the shared adapter and listeners before setDefaultValuesSpinnerLanguage selects
        // rows, so the initial selection is reported through these listeners.
        setEventLanguagesInput();
        setEventLanguagesOutput();
        // Output, its buttons and the progress bar start hidden until the first translation
        // begins.
        tvSearchOutPut.setVisibility(View.GONE);
        layoutBtnOutput.setVisibility(View.INVISIBLE);
        progressTranslatedSentenceBar.setVisibility(View.GONE);
        setDefaultValuesSpinnerLanguage();
    }


    private void setEventLanguagesInput() {
        languageInput.setAdapter(adapter);
        languageInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int posLanguageNamesIndex, long id) {
                // An ArrayAdapter reports each row's position as its id, so id indexes
                // languageCodes exactly as the position would.
                ts = languageCodes[(int) id];
                // Saves the choice so the next start restores it.
                UtilLanguage.setLanguageCodeFrom(TranslateSentenceActivity.this, ts);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setEventLanguagesOutput() {
        languageOutput.setAdapter(adapter);
        languageOutput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posLanguageNamesIndex, long id) {
                // Same position-to-code mapping for the target language, saved the same way.
                tl =  languageCodes[(int) id];
                UtilLanguage.setLanguageCode(TranslateSentenceActivity.this, tl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void TranslatedSentence(String input) {
        // Requests only when Wi-Fi or mobile data is connected; otherwise a message is shown and
        // the previous output stays as it was.
        if (UtilNetwork.isWifiConnected(this) || UtilNetwork.isMobileConnected(this)) {
            // onTaskPreExecute hides the previous result behind the progress bar; onTaskCompleted
            // restores the output views and shows the returned text.
            APISearchGoogle.OnTaskSearchAPI onTaskSearchGoogleAPI = new APISearchGoogle.OnTaskSearchAPI() {
                @Override
                public void onTaskPreExecute() {
                    showProgressBar();
                }

                @Override
                public void onTaskCompleted(String s) {
                    hideProgressBar();
                    tvSearchOutPut.setText(s);
                }
            };

            // A new task is made per call with ts and tl as they are at that moment; when requests
            // overlap, each writes its own result on completion.
            APISearchGoogle apiGoogle = new APISearchGoogle(onTaskSearchGoogleAPI, input, ts, tl);
            apiGoogle.execute();
        } else {
            showMessage(getString(R.string.network_not_connect));
        }
    }

    /**
     * Keeps the output and its buttons hidden while a request runs.
     */
    private void showProgressBar() {
        progressTranslatedSentenceBar.setVisibility(View.VISIBLE);
        tvSearchOutPut.setVisibility(View.GONE);
        layoutBtnOutput.setVisibility(View.INVISIBLE);
    }

    private void hideProgressBar() {
        progressTranslatedSentenceBar.setVisibility(View.GONE);
        tvSearchOutPut.setVisibility(View.VISIBLE);
        layoutBtnOutput.setVisibility(View.VISIBLE);
    }

    //speech to text
    private void startSpeechToText() {
        // Recognition is fixed to US English free-form speech, whatever source language is
        // selected.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_speak_now));

        // When no activity can handle speech recognition, the exception is caught and the tap does
        // nothing.
        try {
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (ActivityNotFoundException a) {
            //nothing
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 31 is the OCR result: success comes as CommonStatusCodes.SUCCESS with the text
        // under the String extra, and non-empty text fills the box and is translated at once.
        if (requestCode == 31) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    String text = data.getStringExtra("String");
                        if (!TextUtils.isEmpty(text)) {
                            editTextInput.setText(text);
                            editTextInput.clearFocus();
                            TranslatedSentence(text);
                        }
                } else {
                    showToast(getString(R.string.ocr_failure));
                }
            } else {
                // Any other result code is reported by its status code name.
                showToast(String.format(getString(R.string.ocr_error), CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case SPEECH_RECOGNITION_CODE:
                    if (resultCode == RESULT_OK && null != data) {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // Recognizer results are ordered best match first, so only the first one
                        // is used.
                        String input = result.get(0);
                        editTextInput.setText(input);
                        TranslatedSentence(input);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending debounced events from reaching views after the activity is gone.
        if (textChangeDisposable != null) {
            textChangeDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops speech still playing from either button when the screen leaves view; the null
        // checks cover views already cleared by unbinding.
        if (btnSpeakInput != null) {
            btnSpeakInput.onStop();
        }

        if (btnSpeakOutput != null) {
            btnSpeakOutput.onStop();
        }
    }

    // hand write recognition
    private void initDialogHandWrite() {
        // Built once per activity and reused by every onHandWrite; touching outside does not
        // dismiss it.
        handWriteDialog = new HandWriteDialog(this);
        handWriteDialog.setCanceledOnTouchOutside(false);

        // ts may still be null here or hold a code from an earlier instance. onHandWrite sets it
        // again on each show.
        handWriteDialog.setLanguageCode(ts);

        handWriteDialog.setCallback(new HandWriteDialog.Callback() {
            @Override
            public void onButtonClicked(int buttonCode) {
                // BACK removes the last character and translates the shortened text, SPACE appends
                // a space without an immediate request, and CLOSE dismisses the dialog.
                switch (buttonCode) {
                    case HandWriteDialog.BUTTON_BACK: // delete last character
                        if (editTextInput != null) {
                            String input = editTextInput.getText().toString();

                            input = Utils.removeLast(input);
                            editTextInput.setText(input);
                            // The cursor is moved to the end only while the text is shorter than
                            // 100 characters; at 100 or more it is not moved.
                            if (input.length() < 100) {
                                editTextInput.setSelection(input.length());
                            }
                            TranslatedSentence(input);
                        }
                        break;
                    case HandWriteDialog.BUTTON_SPACE: // space
                        if (editTextInput != null) {
                            // setText still feeds the debounced watcher, so the text ending in a
                            // space is translated one second later if it is non-empty.
                            String input = editTextInput.getText().toString() + " ";
                            editTextInput.setText(input);
                            if (editTextInput.getText().length() < 100) {
                                editTextInput.setSelection(editTextInput.getText().length());
                            }
                        }
                        break;
                    case HandWriteDialog.BUTTON_CLOSE: // close
                        handWriteDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onClickResults(String item) {
                if (editTextInput != null) {
                    // Appends the chosen recognition candidate to the existing text and translates
                    // the whole text at once, before moving the cursor.
                    String input = editTextInput.getText().toString() + item;
                    editTextInput.setText(input);

                    TranslatedSentence(editTextInput.getText().toString());

                    if (editTextInput.getText().length() < 100) {
                        editTextInput.setSelection(editTextInput.getText().length());
                    }
                }
            }
        });
    }
}
