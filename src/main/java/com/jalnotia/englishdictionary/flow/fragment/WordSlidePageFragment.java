/*
 * Shows one random dictionary word as a card and reloads it on demand. When the view is created it
 * takes the DatabaseHelper from the hosting DictionaryActivity, or makes one, builds a
 * RandomWordPresenter, requests a word and shows the progress bar over the content. The presenter
 * answers through showCompleteRandomWord. For the EE language that method asks for the description
 * by id and showCompleteMeanWordByEe ends the loading. For EV the TextConverterPresenter converts
 * the meaning and ConverterComplete ends it; in every other case it ends at once. Tapping shuffle
 * loads another word, and tapping the card opens the word's detail or the dictionary-change
 * screen.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.activity.ChangeDictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.RandomWordPresenter;
import com.jalnotia.englishdictionary.flow.presenter.TextConverterPresenter;
import com.jalnotia.englishdictionary.flow.view.RandomWordView;
import com.jalnotia.englishdictionary.flow.view.TextConverterView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.UtilAnimation;
import com.jalnotia.englishdictionary.util.UtilFunction;

/**
 * The fragment is the view for both presenters and the single click listener shared by the shuffle
 * control and the card body.
 */
public class WordSlidePageFragment extends Fragment implements RandomWordView, View.OnClickListener, TextConverterView {

    private TextView tvHiddenWordId;
    private TextView tvWordTitle;
    private TextView tvWordDesc;
    private TextView tvPronounce;
    private ProgressBar progressBar;
    private RelativeLayout shuffele;
    private RandomWordPresenter randomWordPresenter;
    private TextConverterPresenter textConverterPresenter;
    private LinearLayout linearLayoutContent;
    /**
     * Comes from the hosting activity's mDB when that is set, otherwise a new helper is made here;
     * it is re-read on every view creation and on every reloading resume.
     */
    private DatabaseHelper dbHelper = null;
    private CustomButton btnUS, btnUK;
    private ImageButton imgTranslate;
    /**
     * Set by the translate button so the next onResume keeps the current word instead of loading a
     * new one.
     */
    private boolean isClickTranslate = false;
    private static final int ANIMATION_DURATION = 300;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_word_screen_slide, container, false);
        // The text converter is created together with the view and released in onDetach; the one
        // made for an earlier view of this fragment is released here.
        if (textConverterPresenter != null) {
            textConverterPresenter.onDetach();
        }
        textConverterPresenter = new TextConverterPresenter(getActivity(), this);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (btnUS != null) {
            btnUS.onStop();
        }
        if (btnUK != null) {
            btnUK.onStop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a DictionaryActivity, or this cast throws ClassCastException.
        dbHelper = ((DictionaryActivity) requireActivity()).mDB;
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(getContext());
        }

        // A view created again gets a new presenter, so the one bound to the earlier view is
        // detached first.
        if (randomWordPresenter != null) {
            randomWordPresenter.onDetach();
        }
        randomWordPresenter = new RandomWordPresenter(getActivity(), this, dbHelper);

        progressBar = view.findViewById(R.id.loading_today_word);
        linearLayoutContent = view.findViewById(R.id.layoutHomeContentWord);
        tvWordTitle = view.findViewById(R.id.word_slide_text);
        tvWordDesc = view.findViewById(R.id.word_slide_desc);
        tvPronounce = view.findViewById(R.id.word_slide_pronounce);
        imgTranslate = view.findViewById(R.id.img_translate);
        tvHiddenWordId = view.findViewById(R.id.tv_home_hidden_word_id);
        shuffele = view.findViewById(R.id.shuffle);
        btnUS = view.findViewById(R.id.layoutHomeSpeakerUS);
        btnUK = view.findViewById(R.id.layoutHomeSpeakerUK);
        btnUS.setBackgroundButtonAndTextSpeak("#00796B", "#000000");
        btnUK.setBackgroundButtonAndTextSpeak("#00796B", "#000000");
        // This must follow the lookups above, because initListeners starts the first word request
        // and attaches listeners to these views.
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (randomWordPresenter != null) {
            randomWordPresenter.onDetach();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // One resume after the translate button is skipped and the flag is cleared, so every later
        // resume loads a fresh word again.
        if (isClickTranslate) {
            isClickTranslate = false;
        } else {
            // randomWordPresenter is not null here, because onViewCreated creates it before the
            // first onResume.
            dbHelper = ((DictionaryActivity) requireActivity()).mDB;
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(getContext());
            }
            // The earlier presenter's pending word and description are dropped, so the card
            // never shows one word with another's description.
            randomWordPresenter.onDetach();
            randomWordPresenter = new RandomWordPresenter(getActivity(), this, dbHelper);
            randomWordPresenter.getWordRandom();
            UtilAnimation.fadeIn(progressBar, ANIMATION_DURATION);
            UtilAnimation.fadeOut(linearLayoutContent, ANIMATION_DURATION);

        }
    }

    /**
     * Starts the first word request, shows the loading state, and wires the speakers, the
     * translate button, shuffle and the card body.
     */
    private void initListeners() {
        if (randomWordPresenter != null) {
            randomWordPresenter.getWordRandom();
            UtilAnimation.fadeIn(progressBar, ANIMATION_DURATION);
            UtilAnimation.fadeOut(linearLayoutContent, ANIMATION_DURATION);
        }
        btnUS.setNameButton("US");
        // Each speaker plays the current title only when it is non-empty, so taps before a word
        // has loaded do nothing.
        btnUS.setOnClickListener(view -> {
            if (tvWordTitle != null) {
                if (!TextUtils.isEmpty(tvWordTitle.getText().toString())) {
                    btnUS.playUS(tvWordTitle.getText().toString());
                }
            }
        });
        btnUK.setNameButton("UK");
        btnUK.setOnClickListener(view -> {
            if (tvWordTitle != null) {
                if (!TextUtils.isEmpty(tvWordTitle.getText().toString())) {
                    btnUK.playUK(tvWordTitle.getText().toString());
                }
            }
        });

        imgTranslate.setOnClickListener(view -> {
            // The flag is raised before the translation call so that the resume following it does
            // not replace the word being translated.
            isClickTranslate = true;
            UtilFunction.transEnglishWithDict(requireActivity(), tvWordDesc.getText().toString());
        });
        shuffele.setOnClickListener(this);
        linearLayoutContent.setOnClickListener(this);
    }

    /**
     * The id is written to a hidden view, which the card click later uses to choose which screen
     * to open.
     */
    @Override
    public void showCompleteRandomWord(Word word) {
        tvHiddenWordId.setText(word.getId());
        tvWordTitle.setText(word.getWord());
        tvWordDesc.setText(word.getDescribeWord());

        // In the EE language the pronunciation line appears only when the word has one, and the
        // description is then replaced by a second lookup by id.
        if (dbHelper != null && DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()) {
            if (!TextUtils.isEmpty(word.getPronounce())) {
                tvPronounce.setVisibility(View.VISIBLE);
                tvPronounce.setText(word.getPronounce());
            } else {
                tvPronounce.setVisibility(View.GONE);
            }
            // The progress bar stays up here; showCompleteMeanWordByEe ends the loading once the
            // description arrives.
            if (randomWordPresenter != null) {
                randomWordPresenter.getDescWordById(word.getId());
            } else {
                UtilAnimation.fadeOut(progressBar, ANIMATION_DURATION);
                UtilAnimation.fadeIn(linearLayoutContent, ANIMATION_DURATION);
            }
        } else {
            // The translate button is hidden for every language other than EE.
            imgTranslate.setVisibility(View.GONE);
            if (DatabaseHelper.languageNumber == LanguageTypes.EV.getValue()) {
                // For EV the meaning and the pronounce view are handed to the converter. The early
                // return leaves the content hidden until ConverterComplete runs.
                if (textConverterPresenter != null) {
                    textConverterPresenter.RunConverterTitleHtmlToText(word.getMeanWord(), tvPronounce);
                    return;
                }
            }
            // Without EV conversion the pronounce line is hidden and the card is revealed straight
            // away.
            tvPronounce.setVisibility(View.GONE);
            UtilAnimation.fadeOut(progressBar, ANIMATION_DURATION);
            UtilAnimation.fadeIn(linearLayoutContent, ANIMATION_DURATION);
        }
    }

    @Override
    public void showErrorRandomWord(String message) {
        UtilAnimation.fadeOut(progressBar, ANIMATION_DURATION);
        UtilAnimation.fadeIn(linearLayoutContent, ANIMATION_DURATION);
        imgTranslate.setVisibility(View.GONE);
    }

    @Override
    public void showCompleteMeanWordByEe(String mean) {
        tvWordDesc.setText(mean);
        imgTranslate.setVisibility(View.VISIBLE);
        UtilAnimation.fadeOut(progressBar, ANIMATION_DURATION);
        UtilAnimation.fadeIn(linearLayoutContent, ANIMATION_DURATION);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // One listener serves both views, so the two cases are told apart by view id.
        switch (view.getId()) {
            case R.id.shuffle:
                randomWordPresenter.getWordRandom();
                UtilAnimation.fadeIn(progressBar, ANIMATION_DURATION);
                UtilAnimation.fadeOut(linearLayoutContent, ANIMATION_DURATION);
                break;
            case R.id.layoutHomeContentWord:
                // Both the hidden id and the title must be non-empty, so a click before the first
                // word arrives does nothing. The id CHANGEDICTIONARY, in any case, opens the
                // dictionary change instead of a word.
                if (!TextUtils.isEmpty(tvHiddenWordId.getText().toString()) && !TextUtils.isEmpty(tvWordTitle.getText().toString())) {
                    if (tvHiddenWordId.getText().toString().equalsIgnoreCase("CHANGEDICTIONARY")) {
                        Intent intentWord = new Intent(getActivity(), ChangeDictionaryActivity.class);
                        // Request codes 10 and 13 tell the dictionary-change result apart from the
                        // word-detail result; 10 is started from the activity so that its result
                        // handler receives it.
                        requireActivity().startActivityForResult(intentWord, 10);
                    } else {
                        Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                        intent.putExtra(Contants.NameExtra.WORDSUMIT, tvHiddenWordId.getText().toString());
                        intent.putExtra(Contants.NameExtra.WORDNAMESUMIT, tvWordTitle.getText().toString());
                        // The word id and title go to the detail screen, along with activity code
                        // 1.
                        intent.putExtra(Contants.ActivityNameExtra.ACTIVITYCODE, 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 13);
                    }
                }
                break;

        }

    }

    @Override
    public void ConverterBefore() {

    }

    @Override
    public void ConverterComplete() {
        UtilAnimation.fadeOut(progressBar, ANIMATION_DURATION);
        UtilAnimation.fadeIn(linearLayoutContent, ANIMATION_DURATION);
    }

    @Override
    public void ConverterClickText(String text) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (textConverterPresenter != null) {
            textConverterPresenter.onDetach();
        }
    }
}
