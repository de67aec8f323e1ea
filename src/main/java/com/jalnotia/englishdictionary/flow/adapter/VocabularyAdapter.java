package com.jalnotia.englishdictionary.flow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.util.StateTypes;
import com.jalnotia.englishdictionary.util.TextConverter;
import com.jalnotia.englishdictionary.util.UtilFunction;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class VocabularyAdapter extends PagerAdapter {

    Activity context;
    List<Vocabulary> vocabularyList;
    LayoutInflater inflater;
    /**
     * Colour strings passed to both speaker buttons, which share the same pair.
     */
    private String teal_700 = "#00796B";
    private String dark = "#000000";


    public VocabularyAdapter(Activity context, List<Vocabulary> vocabularys) {
        this.context = context;
        this.vocabularyList = vocabularys;

    }

    @Override
    public int getCount() {
        return vocabularyList != null ? vocabularyList.size() : 0;
    }


    protected abstract void onPressIKnow(Vocabulary vocabulary, int position);

    protected abstract void onPressIDontKnow(Vocabulary vocabulary, int position);

    public VocabularyAdapter updateData(List<Vocabulary> vocabulary) {
        this.vocabularyList = vocabulary;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, which works because instantiateItem returns the inflated view
        // itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No null check: the list must hold a non-null entry at every position below getCount.
        final Vocabulary itemVocabulary = vocabularyList.get(position);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.fragment_page_vocabulary, container, false);

        final CustomButton layoutSpeakerUS = (CustomButton) itemView.findViewById(R.id.layout_speaker_us);
        final CustomButton layoutSpeakerUK = (CustomButton) itemView.findViewById(R.id.layout_speaker_uk);
        final RelativeLayout labelNew = (RelativeLayout) itemView.findViewById(R.id.label_new);
        final RelativeLayout labelLearning = (RelativeLayout) itemView.findViewById(R.id.label_learning);
        final RelativeLayout labelMastered = (RelativeLayout) itemView.findViewById(R.id.label_mastered);
        final RelativeLayout btnIDontKnown = (RelativeLayout) itemView.findViewById(R.id.btn_i_dont_know);
        final RelativeLayout btnIKnown = (RelativeLayout) itemView.findViewById(R.id.btn_i_knew);
        final ExpandableLayout expandable_layout_antonym = itemView.findViewById(R.id.expandable_layout_antonym);
        final ExpandableLayout expandable_layout_synonym = itemView.findViewById(R.id.expandable_layout_synonym);

        final TextView txtWord = (TextView) itemView.findViewById(R.id.word);
        final TextView txtMean = (TextView) itemView.findViewById(R.id.mean);
        final TextView txtPronun = (TextView) itemView.findViewById(R.id.pronun);
        final TextView txtSentence = (TextView) itemView.findViewById(R.id.sentence);

        final TextView tv_antonym = (TextView) itemView.findViewById(R.id.tv_antonym);
        final TextView tv_synonym = (TextView) itemView.findViewById(R.id.tv_synonym);

        final TextView tv_press_antonym = itemView.findViewById(R.id.press_antonym);
        final TextView tv_press_synonym = itemView.findViewById(R.id.press_synonym);


        layoutSpeakerUS.setNameButton("US");
        layoutSpeakerUK.setNameButton("UK");
        layoutSpeakerUS.setBackgroundButtonAndTextSpeak(teal_700, dark);

        layoutSpeakerUK.setBackgroundButtonAndTextSpeak(teal_700, dark);
        txtWord.setText(itemVocabulary.getWord());
        // The meaning list is run through three different TextConverter methods: for the meaning,
        // the antonyms and the synonyms.
        txtMean.setText(TextConverter.converterMeanVoc(itemVocabulary.getMeanList()));
        txtPronun.setText(itemVocabulary.getPronun());
        txtSentence.setText(itemVocabulary.getSentence());
        tv_antonym.setText(TextConverter.converterMeanAntVoc(itemVocabulary.getMeanList()));
        tv_synonym.setText(TextConverter.converterMeanSynVoc(itemVocabulary.getMeanList()));
        // Whitespace-only text counts as empty. For example, "  " hides both the antonym text and
        // its toggle label, so no empty section can be opened.
        if (tv_antonym.getText().toString().trim().isEmpty()) {
            tv_antonym.setVisibility(View.GONE);
            tv_press_antonym.setVisibility(View.GONE);
        }

        if (tv_synonym.getText().toString().trim().isEmpty()) {
            tv_synonym.setVisibility(View.GONE);
            tv_press_synonym.setVisibility(View.GONE);
        }

        // Exactly one label is shown. NEW shows the new label, MARTERED shows the mastered label,
        // and any other state value shows the learning label.
        if (itemVocabulary.getState() == StateTypes.NEW.getValue()) {
            labelNew.setVisibility(View.VISIBLE);
            labelLearning.setVisibility(View.GONE);
            labelMastered.setVisibility(View.GONE);
        } else {
            if (itemVocabulary.getState() == StateTypes.MARTERED.getValue()) {
                labelNew.setVisibility(View.GONE);
                labelLearning.setVisibility(View.GONE);
                labelMastered.setVisibility(View.VISIBLE);
            } else {
                labelNew.setVisibility(View.GONE);
                labelLearning.setVisibility(View.VISIBLE);
                labelMastered.setVisibility(View.GONE);
            }
        }
        // The converted text now in txtMean is passed, not the raw meaning list.
        UtilFunction.touchTranslate(context, txtMean, txtMean.getText().toString());

        UtilFunction.touchTranslate(context, txtSentence, itemVocabulary.getSentence());
        UtilFunction.touchTranslate(context, tv_antonym, tv_antonym.getText().toString());
        UtilFunction.touchTranslate(context, tv_synonym, tv_synonym.getText().toString());

        txtWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The word is lowercased before lookup, matching how the quiz pager looks up
                // questions.
                UtilFunction.transEnglishWithDict(context, itemVocabulary.getWord().toLowerCase());
            }
        });

        // The position is captured when the page is built. Pages are rebuilt on every updateData,
        // so it matches the list the page was built from.
        btnIKnown.setOnClickListener(view -> {
            onPressIKnow(itemVocabulary, position);
        });

        btnIDontKnown.setOnClickListener(view -> {
            onPressIDontKnow(itemVocabulary, position);
        });

        layoutSpeakerUS.setOnClickListener(view -> {
            layoutSpeakerUS.playUS(itemVocabulary.getWord());

        });

        layoutSpeakerUK.setOnClickListener(view -> {
            layoutSpeakerUK.playUK(itemVocabulary.getWord());
        });


        tv_press_antonym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the section between expanded and collapsed, passing true to the
                // library's expand and collapse calls.
                if (expandable_layout_antonym.isExpanded()) {
                    expandable_layout_antonym.collapse(true);
                } else {
                    expandable_layout_antonym.expand(true);
                }
            }
        });

        tv_press_synonym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (expandable_layout_synonym.isExpanded()) {
                    expandable_layout_synonym.collapse(true);
                } else {
                    expandable_layout_synonym.expand(true);
                }
            }
        });


        // The page must be added to the container before it is returned, because ViewPager only
        // shows views added here.
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of fragment_page_vocabulary must be a LinearLayout, or this cast fails.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild all pages on each notify, so labels and text reflect
        // the data passed to updateData.
        return POSITION_NONE;
    }

}
