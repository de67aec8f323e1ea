package com.jalnotia.englishdictionary.flow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.customize.CustomViewPager;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.adapter.VocabularyAdapter;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.SearchViewPresenter;
import com.jalnotia.englishdictionary.flow.presenter.VocabularyPresenter;
import com.jalnotia.englishdictionary.flow.view.SearchSuggestionView;
import com.jalnotia.englishdictionary.flow.view.SearchSummitView;
import com.jalnotia.englishdictionary.flow.view.VocabularyView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.StateTypes;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.VocabularyTypes;

import java.util.ArrayList;
import java.util.List;

public class VocabularyDetailActivity extends BaseActivity implements VocabularyView, SearchSuggestionView,
    SearchSummitView {

  /**
   * type is used in bind as an index into VocabularyTypes.values().
   */
  public static Intent newInstance(Context context, int type) {
    return new Intent(context, VocabularyDetailActivity.class)
        .putExtra(Contants.TypeVocabulary.Type, type);
  }

  private Toolbar mToolbar;
  /**
   * Stays 0 when the intent has no extras.
   */
  private int type;
  private VocabularyPresenter presenter;
  private SearchViewPresenter searchViewPresenter;
  /**
   * Replaced by the list delivered to getVocabularySuccess; the adapter starts with this empty
   * list.
   */
  private List<Vocabulary> vocabularyList = new ArrayList<>();
  private VocabularyAdapter vocabularyAdapter;
  @BindView(R.id.view_page_vocabulary) CustomViewPager viewVocabulary;
  /**
   * Pronunciation of the word last sent to search; showMeanWordSummitFinish reads it back.
   */
  private String currentPronun;
  /**
   * Stays 0 unless the default language has an id and is downloaded.
   */
  private int languageTypeNumberCurrent;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_vocabulary_detail);
    ButterKnife.bind(this);
  }

  @Override
  protected void initViews() {
    initDataHelperAndInitPresenter();
    this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
    this.presenter = new VocabularyPresenter(this, this);
    this.viewVocabulary.setPagingEnabled(false);
    this.vocabularyAdapter = new VocabularyAdapter(this, vocabularyList) {
      @Override
      protected void onPressIKnow(Vocabulary vocabulary, int position) {
        // A LEARNING word gains one count per press while below 3; the next press sets MARTERED.
        // For example, count 2 becomes 3, then count 3 becomes MARTERED, so from 0 it takes four
        // presses. Any other state goes straight to MARTERED.
        if(vocabulary.getState() == StateTypes.LEARNING.getValue()){
          if(vocabulary.getCount() < 3){
            if (presenter != null) {
              presenter.updateCountLearning(vocabulary.getId(), type, vocabulary.getCount() + 1);
            }
          } else {
            if (presenter != null) {
              presenter.updateState(vocabulary.getId(), type, StateTypes.MARTERED.getValue());
            }
          }

        } else {
          if (presenter != null) {
            presenter.updateState(vocabulary.getId(), type, StateTypes.MARTERED.getValue());
          }
        }
        // The page moves on whether or not the presenter exists.
        updateVocabulary(position);
      }
      @Override
      protected void onPressIDontKnow(Vocabulary vocabulary, int position) {
        // A null item is ignored, so no state changes and no search is started.
        if(vocabulary == null){
          return;
        }
        if (presenter != null) {
          // Resets the count to 0 and sets the state back to LEARNING, so the word restarts the
          // three-step count.
          presenter.updateCountLearning(vocabulary.getId(), type,0);
          presenter.updateState(vocabulary.getId(), type, StateTypes.LEARNING.getValue());
        }
        updateVocabulary(position);
        // Set before searchSummit so the result callback takes the pronunciation of this word, even
        // if the list has been reloaded meanwhile.
        currentPronun = vocabulary.getPronun();
        if (searchViewPresenter != null) {
          searchViewPresenter.searchSummit(vocabulary.getWord());
        }
      }
    };
    this.viewVocabulary.setAdapter(vocabularyAdapter);
    Toast.makeText(this, getString(R.string.string_click_word_to_translate), Toast.LENGTH_LONG).show();

    radioTransWord = (RadioButton) findViewById(R.id.radio_trans_word);
    radioTransSentence = (RadioButton) findViewById(R.id.radio_trans_sentence);
    // Must come after both findViewById calls, since it dereferences the two buttons.
    updateRadioTrans();
    radioTransWord.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stores the choice first and then re-syncs, so both buttons show the stored value and not
        // only the clicked one.
        ReferenceControl.setTranslateSentence(VocabularyDetailActivity.this, false);
        updateRadioTrans();
      }
    });

    radioTransSentence.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ReferenceControl.setTranslateSentence(VocabularyDetailActivity.this, true);
        updateRadioTrans();
      }
    });
  }

  private RadioButton radioTransWord, radioTransSentence;

  private void updateRadioTrans() {
    if (ReferenceControl.isTranslateSentence(this)) {
      radioTransSentence.setChecked(true);
      radioTransWord.setChecked(false);
    } else {
      radioTransSentence.setChecked(false);
      radioTransWord.setChecked(true);
    }
  }

  @Override
  protected void setListeners() {

  }

  @Override
  protected void bind() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // getInt returns 0 when the key is absent.
      type = bundle.getInt(Contants.TypeVocabulary.Type);
    }
    // A type outside the range of VocabularyTypes.values() throws here.
    this.mToolbar.setTitle(VocabularyTypes.values()[type].toString());
    this.mToolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(mToolbar);

    if (this.presenter != null) {
      // The result comes back through getVocabularySuccess or getVocabularyError.
      presenter.getVocabulary(type);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button finishes the activity, and the item is still passed on to super.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }


  @OnClick(R.id.layout_btn_history_voc) void onClickHistoryVoc() {
    startActivity(HistoryVocabularyActivity.newInstance(this, type));
  }

  @OnClick(R.id.layout_lesson_result_search) void onClickSearch() {
    // Opens the dictionary search with an empty query.
    UtilFunction.transEnglishWithDict(this, "");
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void getVocabularySuccess(List<Vocabulary> vocabularies) {
    // A null list is ignored, so the current pages stay on screen.
    if (vocabularyAdapter != null && vocabularies != null) {
      this.vocabularyList = vocabularies;
      vocabularyAdapter.updateData(vocabularies);
      // Returns to the first page after each load, including the reload that follows the last
      // page.
      viewVocabulary.setCurrentItem(0);
    }
  }

  /**
   * On the last page the words are fetched again; otherwise the next page is shown. For example,
   * with 10 pages a press at position 9 reloads, while a press at position 4 shows page 5 after
   * 300 ms and then refreshes the adapter.
   */
  private void updateVocabulary(int pos) {
    if (vocabularyAdapter != null && pos == vocabularyAdapter.getCount() - 1) {
      if (presenter != null) {
        presenter.getVocabulary(type);
      }
    } else {
      viewVocabulary.postDelayed(() -> {
        viewVocabulary.setCurrentItem(pos + 1);
        VocabularyDetailActivity.this.vocabularyAdapter.notifyDataSetChanged();
      }, 300);
    }
  }

  @Override
  public void getVocabularyError() {

  }


  /**
   * Starts with the default DatabaseHelper and replaces it with a language-specific one when the
   * default language has an id and is downloaded. The chosen helper is passed to
   * SearchViewPresenter.
   */
  private void initDataHelperAndInitPresenter(){
    Language currentLanguage = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(this);
    DatabaseHelper _databaseHelper = new DatabaseHelper(this);
    if (currentLanguage.getLanguageId() != null && currentLanguage.getIsDownload()) {
      languageTypeNumberCurrent = currentLanguage.getLanguageTypeNumber();
      _databaseHelper = new DatabaseHelper(this, currentLanguage.getLanguageId(),
          languageTypeNumberCurrent);
    }
    searchViewPresenter = new SearchViewPresenter(this, this, this, _databaseHelper);
  }

    @Override
    public void showError(String errorCode) {

    }

    /**********************Search and more function********************/

    ////////////////////////////CALL BACK ON SEARCH SUGESTION////////////////
    @Override
    public void searchSuggestionCompleted(List<SearchItem> words) {

    }

    @Override
    public void searchSuggestionError() {

    }

    ////////////////////////////CALL BACK AFTER USER CHOOSE 1 WORD TO SUMMIT////////////////

    @Override
    public void showMeanWordSummitFinish(Word _word) {
      // A null result records nothing.
      if (_word == null) return;
      // Overwrites the result's pronunciation with the value saved from the vocabulary item.
      _word.setPronounce(currentPronun);

      // The same word is saved to both history and favorites under the current language type
      // number.
      searchViewPresenter.addWordHistory(_word, languageTypeNumberCurrent);
      searchViewPresenter.addWordFavorite(_word, languageTypeNumberCurrent);
    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {

    }
}
