/*
 * Pages through WordGame quiz questions, one page per entry, each with a question, an answer text
 * and four choice buttons. A button tap stores its letter in chooseAnswer, calls
 * notifyDataSetChanged, then calls the subclass's onClickButton. getItemPosition always returns
 * POSITION_NONE, so the notify makes ViewPager destroy and rebuild its pages. A page rebuilt while
 * chooseAnswer is set runs checkAnswer, which updates score and hearts in
 * SharedPreferencesControl, colours the buttons, and clears chooseAnswer. The btnA to btnD fields
 * are shared and always point at the most recently built page's buttons.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;

import java.util.List;

public abstract class ViewPagerAdapter extends PagerAdapter {

    Activity context;
    List<WordGame> wordGames;

    LayoutInflater inflater;
    /**
     * Overwritten by each instantiateItem; checkAnswer colours them right after they are assigned,
     * so it paints the page just built.
     */
    Button btnA, btnB, btnC, btnD;

    /**
     * Pending letter from the last tap. An empty string means no answer waits to be scored.
     */
    private String chooseAnswer = "";
    /**
     * Key for the score in SharedPreferencesControl, so each category keeps its own score.
     */
    private String category;

    public ViewPagerAdapter(Activity context, List<WordGame> wordGames, String category) {
        this.context = context;
        this.wordGames = wordGames;
        this.category = category;
    }

    @Override
    public int getCount() {
        return wordGames != null ? wordGames.size() : 0;
    }

    protected abstract void onClickButton(int position);

    /**
     * Returns this so a caller can chain further calls after swapping the list.
     */
    public ViewPagerAdapter UpdateData(List<WordGame> wordGames) {
        this.wordGames = wordGames;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root view must be a LinearLayout, or this cast fails.
        return view == ((LinearLayout) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        WordGame itemWord = wordGames.get(position);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.fragment_test_detail, container, false);


        final TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
        final TextView tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
        btnA = itemView.findViewById(R.id.btn_a);
        btnB = itemView.findViewById(R.id.btn_b);
        btnC = itemView.findViewById(R.id.btn_c);
        btnD = itemView.findViewById(R.id.btn_d);

        if (itemWord != null) {
            tvQuestion.setText(itemWord.getQuestion());
            tvAnswer.setText((itemWord.getAnswer()));
            btnA.setText(itemWord.getAnswerA());
            btnB.setText(itemWord.getAnswerB());
            btnC.setText(itemWord.getAnswerC());
            btnD.setText(itemWord.getAnswerD());

        }
        // Only a page rebuilt after a tap scores the answer; plain page creation while swiping
        // does not.
        if (!TextUtils.isEmpty(chooseAnswer)) {
            // The correct letter is read back from tvAnswer, so the layout's answer text must be
            // the bare letter A to D.
            checkAnswer(chooseAnswer, tvAnswer.getText().toString());
        }

        // Each lambda captures this page's position, which is later passed to onClickButton.
        btnA.setOnClickListener(view -> {
            clickButton("A", position);
        });

        btnB.setOnClickListener(view -> {

            clickButton("B", position);
        });
        btnC.setOnClickListener(view -> {

            clickButton("C", position);
        });
        btnD.setOnClickListener(view -> {
            clickButton("D", position);
        });

        // Tapping the question looks up its lowercased text through
        // UtilFunction.transEnglishWithDict.
        tvQuestion.setOnClickListener(view ->
                UtilFunction.transEnglishWithDict(context, tvQuestion.getText().toString().toLowerCase())
        );


        ((ViewPager) container).addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * Score and hearts are read once at the start, so each write uses these starting values.
     * Example: score 20 and a wrong pick store 15 and hearts minus one. A correct pick from 20
     * stores 30 and leaves hearts alone. With score 0 a wrong pick keeps the score and still costs
     * a heart.
     */
    private void checkAnswer(String strAnswerSelect, String answerCorrect) {
        int score = SharedPreferencesControl.getScore(context, category);
        int heart = SharedPreferencesControl.getHeart(context);
        switch (strAnswerSelect) {
            case "A": {
                // The chosen letter is compared to the answer ignoring case. The wrong pick's
                // button is turned red before the correct one is highlighted below.
                if (!strAnswerSelect.equalsIgnoreCase(answerCorrect)) {
                    btnA.setBackgroundResource(R.drawable.button_transparent_wrong);
                    if (score > 0) {
                        SharedPreferencesControl.setScore(context, score - 5, category);
                    }
                    SharedPreferencesControl.setHeart(context, heart - 1);
                } else {
                    SharedPreferencesControl.setScore(context, score + 10, category);
                }
                break;
            }
            case "B": {
                if (!strAnswerSelect.equalsIgnoreCase(answerCorrect)) {
                    btnB.setBackgroundResource(R.drawable.button_transparent_wrong);
                    if (score > 0) {
                        SharedPreferencesControl.setScore(context, score - 5, category);
                    }
                    SharedPreferencesControl.setHeart(context, heart - 1);
                } else {
                    SharedPreferencesControl.setScore(context, score + 10, category);
                }
                break;
            }
            case "C": {
                if (!strAnswerSelect.equalsIgnoreCase(answerCorrect)) {
                    btnC.setBackgroundResource(R.drawable.button_transparent_wrong);

                    if (score > 0) {
                        SharedPreferencesControl.setScore(context, score - 5, category);
                    }
                    SharedPreferencesControl.setHeart(context, heart - 1);
                } else {
                    SharedPreferencesControl.setScore(context, score + 10, category);
                }
                break;
            }
            case "D": {
                if (!strAnswerSelect.equalsIgnoreCase(answerCorrect)) {
                    btnD.setBackgroundResource(R.drawable.button_transparent_wrong);
                    if (score > 0) {
                        SharedPreferencesControl.setScore(context, score - 5, category);
                    }
                    SharedPreferencesControl.setHeart(context, heart - 1);
                } else {
                    SharedPreferencesControl.setScore(context, score + 10, category);
                }
                break;
            }

        }
        // The correct button is highlighted whatever was picked, so a wrong pick shows both the
        // red choice and the correct one.
        switch (answerCorrect) {
            case "A": {
                btnA.setBackgroundResource(R.drawable.button_transparent_correct);
                break;
            }
            case "B": {
                btnB.setBackgroundResource(R.drawable.button_transparent_correct);
                break;
            }
            case "C": {
                btnC.setBackgroundResource(R.drawable.button_transparent_correct);
                break;
            }
            case "D": {
                btnD.setBackgroundResource(R.drawable.button_transparent_correct);
                break;
            }
        }

        // Cleared so later page rebuilds, such as from another notify, do not score the same tap
        // again.
        chooseAnswer = "";
    }

    /**
     * chooseAnswer must be set before notifyDataSetChanged, so the pages rebuilt by that call see
     * the pending letter.
     */
    private void clickButton(String strAnswer, int position) {
        chooseAnswer = strAnswer;
        notifyDataSetChanged();
        onClickButton(position);
    }

    /**
     * Forces every page to be destroyed and rebuilt on each notify. Both answer scoring and
     * UpdateData depend on this.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
