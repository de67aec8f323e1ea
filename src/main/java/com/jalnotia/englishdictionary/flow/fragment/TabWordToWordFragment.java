/*
 * Shows the word-to-word text of the activity's word and two radio buttons for the stored
 * translate-sentence setting kept by ReferenceControl. initData fills the text and passes it to
 * UtilFunction.touchTranslate. updateRadioTrans makes the buttons match the stored setting. A
 * click on either button writes the setting, then reads it back through updateRadioTrans, so the
 * checked state always follows the stored value.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.UtilFunction;

public class TabWordToWordFragment extends Fragment {

    RadioButton radioTransWord,radioTransSentence;
    TextView tvInfoMeanWord;

    Word word;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_wordtoword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvInfoMeanWord = (TextView) view.findViewById(R.id.tvInfoMeanWord);
        // initData only touches tvInfoMeanWord, so it can run before the radio buttons are bound.
        initData();

        radioTransWord=(RadioButton) view.findViewById(R.id.radio_trans_word);
        radioTransSentence=(RadioButton) view.findViewById(R.id.radio_trans_sentence);

        // Syncs the buttons with the stored setting before any click, overriding whatever the
        // layout had checked.
        updateRadioTrans();

        radioTransWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the setting first. updateRadioTrans then derives both checked states from
                // it.
                ReferenceControl.setTranslateSentence(getActivity(), false);
                updateRadioTrans();
            }
        });

        radioTransSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferenceControl.setTranslateSentence(getActivity(), true);
                updateRadioTrans();
            }
        });
    }



    public void initData() {
        word = ((WordDetailActivity) getActivity()).word;
        // With no word, or empty word-to-word text, the TextView keeps its layout text and
        // touchTranslate is not set up.
        if (word!= null && !TextUtils.isEmpty(word.getWordToWord())) {
            tvInfoMeanWord.setText(word.getWordToWord());
            // touchTranslate receives the text read back from the TextView, which is the value
            // just set.
            UtilFunction.touchTranslate(getActivity(),tvInfoMeanWord,tvInfoMeanWord.getText().toString());
        }
    }
    /**
     * Sets both buttons explicitly, so exactly one is checked for either value of the stored flag.
     */
    private void updateRadioTrans(){
        if(ReferenceControl.isTranslateSentence(getActivity())){
            radioTransSentence.setChecked(true);
            radioTransWord.setChecked(false);
        }else {
            radioTransSentence.setChecked(false);
            radioTransWord.setChecked(true);
        }
    }
}
