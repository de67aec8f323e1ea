/*
 * Shows a single idiom, chosen by the id in the launch extras, and lets the user toggle it as a
 * favorite, share it as text, and switch between word and sentence translation. initViews creates
 * the presenter, reads the id and asks for the idiom, then finds the views and sets up the
 * translation controls. showCompleteSearchId, the view callback, fills the texts, shows or hides
 * the example section, sets the bookmark icon and enables touch translation. The favorite state
 * lives in isNotFavorite, and each bookmark tap flips it and writes the matching value through
 * setIsFavorite. The translation mode is stored by ReferenceControl and mirrored in the two radio
 * buttons.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.database.DatabaseIdiomHelper;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.jalnotia.englishdictionary.flow.entities.IdiomHomonym;
import com.jalnotia.englishdictionary.flow.presenter.IdiomPresenter;
import com.jalnotia.englishdictionary.flow.view.IdiomSummitView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.UtilFunction;

import org.json.JSONArray;
import org.json.JSONException;

public class IdiomResultActivity extends BaseActivity implements View.OnClickListener, IdiomSummitView {
    private Toolbar mToolbar;

    private TextView tvIdiomText, tvIdiomMean, tvIdiomExample;
    private ImageView imgFavorite, imgShare;
    /**
     * Starts as an empty Idiom so the field is never null before the lookup result replaces it.
     */
    private Idiom idiom;
    private LinearLayout linearLayoutExample;
    RadioButton radioTransWord, radioTransSentence;

    /**
     * True while the idiom shows as not favorite (grey icon), and a tap flips both the icon and the
     * stored value.
     */
    private boolean isNotFavorite;
    /**
     * The id of the idiom this screen shows; null when the launch carries no extras.
     */
    private String id;
    private IdiomPresenter idiomPresenter;
    /**
     * Kept alongside the presenter that is built over it in initViews.
     */
    private DatabaseIdiomHelper databaseIdiomHelper;


    public IdiomResultActivity() {
        idiom = new Idiom();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_idiom_result);
    }

    @Override
    protected void bind() {
    }

    @Override
    protected void initViews() {
        databaseIdiomHelper = new DatabaseIdiomHelper(this, "idioms");
        // The presenter gets the activity as the context and as the IdiomSummitView, and null for
        // the second argument.
        idiomPresenter = new IdiomPresenter(this, null, this, databaseIdiomHelper);
        getBundleData();
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_Idioms));
        mToolbar.setTitleTextColor(Color.WHITE);
        initView();
        setSupportActionBar(mToolbar);
        // The long toast tells the user that tapping a word translates it.
        Toast.makeText(IdiomResultActivity.this, getString(R.string.string_click_word_to_translate), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void setListeners() {
        // Only the bookmark and share icons are registered with this activity's onClick here.
        imgFavorite.setOnClickListener(this);
        imgShare.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        tvIdiomText = findViewById(R.id.tv_idiom_result_text);
        tvIdiomMean = findViewById(R.id.tv_idiom_result_mean);
        tvIdiomExample = findViewById(R.id.tv_idiom_result_example);
        imgFavorite = findViewById(R.id.img_idiom_favorite);
        imgShare = findViewById(R.id.img_idiom_share);
        linearLayoutExample = findViewById(R.id.layout_idiom_example);
        radioTransWord = findViewById(R.id.radio_trans_word);
        radioTransSentence = findViewById(R.id.radio_trans_sentence);

        // Syncs the radio buttons with the stored mode before any tap, so the screen opens showing
        // the saved choice.
        updateRadioTrans();

        radioTransWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button writes the preference and then re-reads it through updateRadioTrans,
                // so the stored value drives what is checked.
                ReferenceControl.setTranslateSentence(IdiomResultActivity.this, false);
                updateRadioTrans();
            }
        });
        radioTransSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReferenceControl.setTranslateSentence(IdiomResultActivity.this, true);
                updateRadioTrans();
            }
        });

        findViewById(R.id.layout_lesson_result_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search area opens dictionary translation with an empty string.
                UtilFunction.transEnglishWithDict(IdiomResultActivity.this, "");
            }
        });
    }

    private void updateRadioTrans() {
        // Both buttons are set explicitly so exactly one is checked, matching the stored flag.
        if (ReferenceControl.isTranslateSentence(this)) {
            radioTransSentence.setChecked(true);
            radioTransWord.setChecked(false);
        } else {
            radioTransSentence.setChecked(false);
            radioTransWord.setChecked(true);
        }
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, id stays null and no lookup is requested.
        if (bundle != null) {
            id = bundle.getString(Contants.NameExtra.IDIOMID);
            idiomPresenter.getIdiom(id);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_idiom_favorite: {
                // isNotFavorite false means the idiom is currently a favorite, so this tap removes
                // it (0). isNotFavorite true adds it back (1).
                if (!isNotFavorite) {
                    imgFavorite.setImageResource(R.drawable.ic_bookmark_grey);
                    if (idiomPresenter != null) {
                        idiomPresenter.setIsFavorite(id, 0);
                    }
                    isNotFavorite = true;
                } else {
                    imgFavorite.setImageResource(R.drawable.ic_bookmark_teal);
                    if (idiomPresenter != null) {
                        idiomPresenter.setIsFavorite(id, 1);
                    }
                    isNotFavorite = false;
                }
                break;
            }

            case R.id.img_idiom_share: {
                String content;
                // An example of 5 characters or fewer counts as absent. A 4-character example is
                // left out and the share text has only the idiom and its meaning, while 6 or more
                // characters add the Example section.
                if (idiom.getIdiomExample().length() > 5) {
                    content = String.format("%s \n ============= \n %s \n ============= \n Example : \n %s \n =============",
                            idiom.getIdiomText(),
                            idiom.getIdiomMean(),
                            idiom.getIdiomExample());
                } else {
                    content = String.format("%s \n ============= \n %s \n =============",
                            idiom.getIdiomText(),
                            idiom.getIdiomMean());

                }
                // The share subject is the app name, ": " and the idiom text; the body is the
                // formatted content built above.
                UtilFunction.share(this, getResources().getString(R.string.app_name) + ": " + idiom.getIdiomText(), content, getPackageName());
                break;
            }

            case R.id.tv_idiom_result_text: {
                // Each of the three text cases passes the text currently shown in that view to
                // dictionary translation.
                String text = tvIdiomText.getText().toString();
                UtilFunction.transEnglishWithDict(IdiomResultActivity.this, text);
                break;
            }

            case R.id.tv_idiom_result_mean: {
                String text = tvIdiomMean.getText().toString();
                UtilFunction.transEnglishWithDict(IdiomResultActivity.this, text);
                break;
            }

            case R.id.tv_idiom_result_example: {
                String text = tvIdiomExample.getText().toString();
                UtilFunction.transEnglishWithDict(IdiomResultActivity.this, text);
                break;
            }
        }
    }

    @Override
    public void showPreSearchId() {

    }

    @Override
    public void showErrorSummit(int numberError) {


    }

    @Override
    public void showCompleteSearchId(Idiom idiom) {
        this.idiom = idiom;
        // homonym entries keep their meanings as a JSON array
        if (idiom.getIdiomType().equalsIgnoreCase("H")) {
            try {
                tvIdiomMean.setText(IdiomHomonym.jsonToString(new JSONArray(idiom.getIdiomMean())));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            tvIdiomMean.setText(idiom.getIdiomMean());
        }
        tvIdiomText.setText(idiom.getIdiomText());

        // Uses the same more-than-5-characters threshold as sharing, so the example section is
        // shown exactly when a share would include it.
        if (idiom.getIdiomExample().length() > 5) {
            linearLayoutExample.setVisibility(View.VISIBLE);
            tvIdiomExample.setText(idiom.getIdiomExample());
        } else {
            linearLayoutExample.setVisibility(View.GONE);
        }
        // A stored 0 means not a favorite. It sets isNotFavorite true so the next tap marks the idiom.
        if (idiom.getIdiomTypeFavorite() == 0) {
            imgFavorite.setImageResource(R.drawable.ic_bookmark_grey);
            isNotFavorite = true;
        } else {
            imgFavorite.setImageResource(R.drawable.ic_bookmark_teal);
            isNotFavorite = false;
        }

        // Touch translation is set up on all three views with the idiom's stored strings, even
        // when the example section is hidden.
        UtilFunction.touchTranslate(this, tvIdiomText, idiom.getIdiomText());
        UtilFunction.touchTranslate(this, tvIdiomMean, idiom.getIdiomMean());
        UtilFunction.touchTranslate(this, tvIdiomExample, idiom.getIdiomExample());
    }

    /**
     * Opens the word detail screen without animation, passing wordName under both word extras
     * together with activity code 1.
     */
    private void sentWordToDetail(String wordName) {
        Intent intent = new Intent(this, WordDetailActivity.class);
        intent.putExtra(Contants.NameExtra.WORDSUMIT, wordName);
        intent.putExtra(Contants.NameExtra.WORDNAMESUMIT, wordName);
        intent.putExtra(Contants.ActivityNameExtra.ACTIVITYCODE, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
