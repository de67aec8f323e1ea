/*
 * Shows one dictionary entry in a header and a set of tabs, and lets the user look up another word
 * from the same screen. initViews builds the converter presenter, the pager, the database helper
 * and search presenter for the stored default language, and the view references, then loads the
 * entry from the launching intent: either a ready Word parcel or a query handed to the search
 * presenter. Searches from the bar, from a suggestion or from the word dialog all call
 * searchSummit and then preSummitSearch, which blanks the header and shows the progress view;
 * results come back through showMeanWordSummitFinish or showError, which rebuild the tabs and hide
 * it again. The fields word, wordNameTemp and isNotFavorite hold the current entry, the name to
 * fall back on when a result has none, and the star state. Tapping a word in converted text opens
 * the bottom dialog for it.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.customize.searchbar.MaterialSearchBar;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.adapter.CustomSuggestionsAdapter;
import com.jalnotia.englishdictionary.flow.adapter.MyPagerAdapter;
import com.jalnotia.englishdictionary.flow.dialog.WordDetailBottomDialog;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.fragment.TabMeanWordFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabSpecializedFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabSynonymsFragment;
import com.jalnotia.englishdictionary.flow.fragment.TabWordToWordFragment;
import com.jalnotia.englishdictionary.flow.presenter.SearchViewPresenter;
import com.jalnotia.englishdictionary.flow.presenter.TextConverterPresenter;
import com.jalnotia.englishdictionary.flow.view.SearchSuggestionView;
import com.jalnotia.englishdictionary.flow.view.SearchSummitView;
import com.jalnotia.englishdictionary.flow.view.TextConverterView;
import com.jalnotia.englishdictionary.util.ConfirmDialog;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.Utils;
import com.jalnotia.englishdictionary.util.WordSaveTypes;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class WordDetailActivity extends BaseActivity implements MaterialSearchBar.OnSearchActionListener,
        SearchSuggestionView, SearchSummitView, TextConverterView {
    private DatabaseHelper mDB = null;
    private ImageView imgInfoStart;
    /**
     * Static, so its value is kept across instances of this activity; true means the star is shown
     * empty. It is reset by setImageStart, showExistsWordInFavorite and the star click.
     */
    private static boolean isNotFavorite = false;
    private TextView tvInfoWord, tvPronounce;
    private CustomButton layoutInfoSpeakerUS, layoutInfoSpeakerUK;
    private LinearLayout layoutInfoStart, layoutControlSpeak;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyPagerAdapter paperAdapter;
    public Word word;
    private LinearLayout progressInWordDetail;
    private WordDetailBottomDialog dialog;
    private SearchViewPresenter searchViewPresenter;
    MaterialSearchBar searchBar;
    CustomSuggestionsAdapter suggestionsAdapter;
    private TextConverterPresenter textConverterPresenter;
    /**
     * Only assigned when a downloaded language with an id exists; otherwise it stays 0.
     */
    private int languageTypeNumberCurrent = 0;
    /**
     * Name of the last query. It is written before each search so that a result with an empty word
     * can still show a title.
     */
    private String wordNameTemp = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_word_detail);
    }

    @Override
    protected void bind() {
    }

    @Override
    protected void initViews() {
        // The order matters. getWordFromBundle needs the converter presenter, the pager adapter,
        // the search presenter and the header views to exist already. initDialogWordDetail needs
        // mDB and both presenters, so it must come after initDataHelperAndInitPresenter.
        textConverterPresenter = new TextConverterPresenter(this, this);
        initTab();
        initDataHelperAndInitPresenter();
        initWordInfo();
        initSearchView();
        getWordFromBundle();
        initDialogWordDetail();

    }

    @Override
    protected void setListeners() {
        // The tap-a-word tip is shown on the first five openings. Stored counts 0 to 4 show it and
        // save count+1, so once 5 is stored it stops appearing.
        int countShowSuggestClickWord = SharedPreferencesControl.getCountShowSuggestClickWord(this);
        if (countShowSuggestClickWord < 5) {
            Toast.makeText(this, getResources().getString(R.string.string_touch_word), Toast.LENGTH_SHORT).show();
            countShowSuggestClickWord++;
            SharedPreferencesControl.setCountShowSuggestClickWord(this, countShowSuggestClickWord);
        }

        searchViewListeners();
        layoutInfoSpeakerUS.setNameButton("US");
        // Playback is only started when the current entry has non-empty word text; otherwise the
        // tap does nothing.
        layoutInfoSpeakerUS.setOnClickListener(v -> {
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                layoutInfoSpeakerUS.playUS(word.getWord());
            }
        });

        layoutInfoSpeakerUK.setNameButton("UK");
        layoutInfoSpeakerUK.setOnClickListener(v -> {
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                layoutInfoSpeakerUK.playUK(word.getWord());
            }
        });

        // A removal needs a word id. An addition is sent only when the word has a meaning, but the
        // icon and isNotFavorite change either way once a word is present.
        layoutInfoStart.setOnClickListener(v -> {
            // false means the star is filled, so this branch removes the favorite.
            if (!isNotFavorite) {
                if (word != null && !TextUtils.isEmpty(word.getWordId())) {
                    imgInfoStart.setImageResource(R.drawable.ic_star_none);
                    if (searchViewPresenter != null) {
                        searchViewPresenter.removeWordFavorite(word.getWordId());
                    }
                    isNotFavorite = true;
                }
            } else {
                if (word != null) {
                    imgInfoStart.setImageResource(R.drawable.ic_star);
                    if (!TextUtils.isEmpty(word.getMeanWord())) {
                        if (searchViewPresenter != null) {
                            searchViewPresenter.addWordFavorite(word, languageTypeNumberCurrent);
                        }
                    }
                    isNotFavorite = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchViewPresenter != null) {
            searchViewPresenter.onDetach();
        }
        if (textConverterPresenter != null) {
            textConverterPresenter.onDetach();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key-up finishes the activity, and the event is still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both speaker buttons when the screen is no longer visible.
        if (layoutInfoSpeakerUS != null) {
            layoutInfoSpeakerUS.onStop();
        }
        if (layoutInfoSpeakerUK != null) {
            layoutInfoSpeakerUK.onStop();
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        if (enabled) {
            if (searchViewPresenter != null) {
                // Opening the search bar asks for suggestions with an empty query, so a list can
                // appear before anything is typed.
                searchViewPresenter.searchSuggestion("");
            }
        } else {
            searchBar.clearSuggestions();
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Saved before the search so that showMeanWordSummitFinish can fill in the name if the
        // result has none.
        wordNameTemp = text.toString();
        searchBar.hideSuggestionsList();
        if (searchViewPresenter != null) {
            searchViewPresenter.searchSummit(text.toString());
            // preSummitSearch runs only when a search was actually sent, so the progress view is
            // never shown without a pending result.
            preSummitSearch();
        }
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // 4 is the search bar's back button
        if (buttonCode == 4) {
            searchBar.disableSearch();
            finish();
        }
    }

    @Override
    public void searchSuggestionCompleted(List<SearchItem> words) {
        // Suggestions that arrive after the bar has been closed are dropped.
        if (searchBar.isSearchEnabled()) {
            searchBar.updateLastSuggestions(words);
        }
    }

    @Override
    public void searchSuggestionError() {
        searchBar.hideSuggestionsList();
    }

    @Override
    public void showMeanWordSummitFinish(Word _word) {
        word = _word;
        // A result with no word text takes the name from the last query.
        if (TextUtils.isEmpty(word.getWord())) {
            word.setWord(wordNameTemp);
        }

        // For a non-API result, the speaker row is shown again and the entry is tagged with the
        // current language. For an API result, only the name is shown; the pronunciation stays
        // blank and the speaker row stays hidden from preSummitSearch.
        if (word.getWordLanguageType() != LanguageTypes.API.getValue()) {
            layoutControlSpeak.setVisibility(View.VISIBLE);
            // The language type is overwritten so that history, favorites and the VE check in
            // setupViewPager all see the active language.
            word.setWordLanguageType(languageTypeNumberCurrent);
            if (!TextUtils.isEmpty(word.getMeanWord())) {
                // For an EV entry with a meaning, the converter fills the header and gets the
                // search presenter. For any other language, the word is written to history and the
                // header is set directly.
                if (languageTypeNumberCurrent == LanguageTypes.EV.getValue()) {
                    textConverterPresenter.RunConverterTitleHtmlToText(word, tvInfoWord, tvPronounce, searchViewPresenter);
                } else {
                    if (searchViewPresenter != null) {
                        searchViewPresenter.addWordHistory(word, languageTypeNumberCurrent);
                    }
                    setWordNameInView(word.getWord(), word.getPronounce());
                }
            }

            if (searchViewPresenter != null) {
                // The existence check answers through showExistsWordInFavorite, which sets the
                // star. The key is derived from the word id and the current language number.
                searchViewPresenter.checkExistsItemFromDb(Utils.getPrimaryKey(word.getId(), languageTypeNumberCurrent));
            }
        } else {
            setWordNameInView(word.getWord(), "");
        }
        setupViewPager(word);
        hideProgessBar();
    }

    @Override
    public void showError(String error) {
        hideProgessBar();
        layoutControlSpeak.setVisibility(View.GONE);
        // The error string is parsed as an integer code. Only the network code builds a
        // placeholder entry. Any other code just hides the progress view and leaves the previous
        // tabs.
        if (Integer.parseInt(error) == Contants.ErrorCode.NETWORK) {

            // The placeholder has only a meaning and type OTHER, so setupViewPager gives it a
            // single tab and hides the tab strip.
            Word word = new Word();
            word.setMeanWord(getResources().getString(R.string.word_not_in_local));
            word.setWordLanguageType(LanguageTypes.OTHER.getValue());
            this.word = word;

            setupViewPager(word);
        }
    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {
        // Maps the lookup to both the star icon and isNotFavorite, so the next tap toggles in the
        // right direction.
        if (isExists) {
            imgInfoStart.setImageResource(R.drawable.ic_star);
            isNotFavorite = false;
        } else {
            imgInfoStart.setImageResource(R.drawable.ic_star_none);
            isNotFavorite = true;
        }
    }

    private void initSearchView() {
        searchBar = (MaterialSearchBar) findViewById(R.id.searchBarInDetail);
    }

    private void searchViewListeners() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        suggestionsAdapter = new CustomSuggestionsAdapter(inflater) {
            @Override
            protected void onClickItem(SearchItem _word) {
                // A suggestion searches by its id rather than its text, but its text is kept in
                // wordNameTemp as the fallback title. The bar is closed even when the item is
                // null.
                if (_word != null) {
                    wordNameTemp = _word.getWord();
                    if (searchViewPresenter != null) {
                        searchViewPresenter.searchSummit(_word.getId());
                        preSummitSearch();
                    }
                }
                searchBar.disableSearch();
            }
        };
        Utils.hideKeyboard(this);
        searchBar.setOnSearchActionListener(this);
        searchBar.setCustomSuggestionAdapter(suggestionsAdapter);

        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text sends neither a highlight nor a query, so clearing the field leaves
                // the last suggestions in place.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (suggestionsAdapter != null) {
                        suggestionsAdapter.setQuerySearchHighsLights(s.toString());
                    }

                    if (searchViewPresenter != null) {
                        searchViewPresenter.searchSuggestion(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        paperAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(paperAdapter);
        // The tab strip takes its titles from the adapter, and the page listener keeps the
        // selected tab in step with swipes.
        tabLayout.setupWithViewPager(viewPager, true);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    private void initWordInfo() {
        progressInWordDetail = (LinearLayout) findViewById(R.id.progressInWordDetail);
        tvInfoWord = (TextView) findViewById(R.id.tvInfoWord);
        tvPronounce = (TextView) findViewById(R.id.tvPronounce);

        layoutInfoSpeakerUS = (CustomButton) findViewById(R.id.layoutInfoSpeakerUS);
        layoutInfoSpeakerUK = (CustomButton) findViewById(R.id.layoutInfoSpeakerUK);
        layoutInfoSpeakerUS.setBackgroundButtonAndTextSpeak("#FFFFFF", "#FFFFFF");
        layoutInfoSpeakerUK.setBackgroundButtonAndTextSpeak("#FFFFFF", "#FFFFFF");
        layoutInfoStart = (LinearLayout) findViewById(R.id.layoutInfoStart);
        layoutControlSpeak = (LinearLayout) findViewById(R.id.layoutControlSpeak);
        imgInfoStart = (ImageView) findViewById(R.id.imgInfoStart);
    }

    private void getWordFromBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Code 1 means a query to search. Any other value, including a missing key, which
            // Bundle.getInt reads as 0, means a Word parcel is expected.
            int activityCode = bundle.getInt(Contants.ActivityNameExtra.ACTIVITYCODE);

            if (activityCode == 1) {
                String wordSummit = bundle.getString(Contants.NameExtra.WORDSUMIT);
                wordNameTemp = bundle.getString(Contants.NameExtra.WORDNAMESUMIT);

                if (searchViewPresenter != null) {
                    searchViewPresenter.searchSummit(wordSummit);
                    preSummitSearch();
                }
            } else {
                // Parcel path: an EV entry with a meaning goes through the converter, and anything
                // else shows its name and pronunciation as they are. The star comes from the saved
                // type, and then the reminder prompt may appear.
                word = bundle.getParcelable(Contants.NameExtra.WORDOBJECT);

                if (word != null && word.getWordLanguageType() == LanguageTypes.EV.getValue() && !TextUtils.isEmpty(word.getMeanWord())) {
                    textConverterPresenter.RunConverterTitleHtmlToText(word, tvInfoWord, tvPronounce, searchViewPresenter);
                } else {
                    setWordNameInView(word.getWord(), word.getPronounce());
                }
                setImageStart(word);
                setupViewPager(word);

                showConfirmReminder();
            }
        } else {
            // Without extras nothing is loaded, and the speaker row is hidden.
            layoutControlSpeak.setVisibility(View.GONE);
        }
    }

    private void initDataHelperAndInitPresenter() {
        Language languageDownload = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(this);
        // The saved language is used only when it has an id and is marked as downloaded. Otherwise
        // the default helper is built and languageTypeNumberCurrent stays 0.
        if (languageDownload.getLanguageId() != null && languageDownload.getIsDownload()) {
            languageTypeNumberCurrent = languageDownload.getLanguageTypeNumber();
            mDB = new DatabaseHelper(this,
                    languageDownload.getLanguageId(), languageTypeNumberCurrent);
        } else {
            mDB = new DatabaseHelper(this);
        }

        // The activity is passed as each of the three view callbacks the presenter reports to.
        searchViewPresenter = new SearchViewPresenter(this, this, this, mDB);
    }

    private void setWordNameInView(String _word, String wordPronounce) {
        // Empty values leave the old text in place, which is why preSummitSearch clears both views
        // first.
        if (!TextUtils.isEmpty(_word)) {
            tvInfoWord.setText(_word);
        }

        if (!TextUtils.isEmpty(wordPronounce)) {
            tvPronounce.setText(wordPronounce);
        }
    }

    private void setImageStart(Word _word) {
        // Either favorite type, alone or combined with history, shows a filled star.
        if (_word.getType() == WordSaveTypes.FAVORITE.getValue() ||
                _word.getType() == WordSaveTypes.FAVORITE_HISTORY.getValue()) {
            imgInfoStart.setImageResource(R.drawable.ic_star);
            isNotFavorite = false;
        } else {
            imgInfoStart.setImageResource(R.drawable.ic_star_none);
            isNotFavorite = true;
        }
    }

    private void setupViewPager(Word _word) {
        // The tabs are rebuilt from scratch. The meaning tab always comes first, and each other
        // tab is added only when its field is non-empty. For example, a word with synonyms only
        // gets two tabs, meaning and synonyms, and the strip is shown.
        paperAdapter.removeAllListFrag();

        TabMeanWordFragment tabMeanWordFragment = new TabMeanWordFragment();
        paperAdapter.addFrag(tabMeanWordFragment, getResources().getString(R.string.title_tab_mean));

        if (_word != null && !TextUtils.isEmpty(_word.getSpecializedWord())) {
            TabSpecializedFragment tabSpecializedFragment = new TabSpecializedFragment();
            paperAdapter.addFrag(tabSpecializedFragment, getResources().getString(R.string.title_tab_specialized));
        }

        if (_word != null && !TextUtils.isEmpty(_word.getSynonymous())) {
            TabSynonymsFragment tabSynonymsFragment = new TabSynonymsFragment();
            paperAdapter.addFrag(tabSynonymsFragment, getResources().getString(R.string.synonyms));
        }

        if (_word != null && !TextUtils.isEmpty(_word.getWordToWord())) {
            // The word-to-word tab takes the vi-vi title for VE entries and the en-en title for
            // all others.
            if (_word.getWordLanguageType() == LanguageTypes.VE.getValue()) {
                TabWordToWordFragment tabWordToWordFragment = new TabWordToWordFragment();
                paperAdapter.addFrag(tabWordToWordFragment, getResources().getString(R.string.title_tab_vi_vi));
            } else {
                TabWordToWordFragment tabWordToWordFragment = new TabWordToWordFragment();
                paperAdapter.addFrag(tabWordToWordFragment, getResources().getString(R.string.title_tab_en_en));
            }
        }

        paperAdapter.notifyDataSetChanged();
        viewPager.getAdapter().notifyDataSetChanged();

        // A single tab hides the strip, since there is nothing to switch between.
        if (tabLayout.getTabCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    public void LoadMeadWordEe(String word, TextView tvInfoMeanWord) {
        // The target view is cleared first, then the converter turns the plain text into clickable
        // spannable text.
        tvInfoMeanWord.setText("");
        textConverterPresenter.RunConverterPlantTextToSpannable(word, tvInfoMeanWord);
    }

    @Override
    public void ConverterBefore() {
    }

    @Override
    public void ConverterClickText(String word) {
        // A word tapped in converted text is trimmed and opened in the bottom dialog.
        showWindowClickWord(word.trim());
    }

    @Override
    public void ConverterComplete() {

    }

    private void preSummitSearch() {
        // Clears the header because setWordNameInView would not overwrite it with the empty values
        // of a pending result.
        tvInfoWord.setText("");
        tvPronounce.setText("");
        layoutControlSpeak.setVisibility(View.GONE);
        Utils.hideKeyboard(this);

        showProgessBar();
    }

    private void showProgessBar() {
        // The progress view and the pager are swapped, so the old tabs are hidden while a search
        // runs.
        progressInWordDetail.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void hideProgessBar() {
        progressInWordDetail.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showWindowClickWord(String _word) {
        // Before initDialogWordDetail runs, the dialog is null and taps are ignored.
        if (dialog != null) {
            dialog.setQuery(_word);
            dialog.show();
        }
    }

    private void initDialogWordDetail() {
        // The dialog shares this screen's database helper, language number and both presenters.
        dialog = new WordDetailBottomDialog(this, mDB, languageTypeNumberCurrent, textConverterPresenter, searchViewPresenter);

        dialog.setCallback(new WordDetailBottomDialog.Callback() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onClickOpenWindow(String _word) {
                // The tapped word is shown in the header at once, and a full search for it
                // replaces this screen's entry. The dialog is closed only when that search was
                // sent.
                wordNameTemp = _word;
                setWordNameInView(_word, "");

                if (searchViewPresenter != null) {
                    searchViewPresenter.searchSummit(_word);
                    preSummitSearch();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    private void showConfirmReminder() {
        // The prompt appears only when the reminder count is 60, the prompt has not been answered
        // yet, and reminders are on. Either button marks it as answered, so it does not come back.
        // Only the right button also lowers the count to 15.
        if (SharedPreferencesControl.getNumberReminder(this) == 60
                && !SharedPreferencesControl.getShowConfirmReminder(this) && SharedPreferencesControl.getStateReminder(this)) {

            ConfirmDialog.MessageBuilder builder = new ConfirmDialog.MessageBuilder(this);
            builder.setTitleText(getString(R.string.title_reduce_remember));
            builder.setMessage(getString(R.string.confirm_reduce_remember));
            builder.setRightButton(R.string.string_here, () -> {
                SharedPreferencesControl.setShowConfirmReminder(WordDetailActivity.this, true);
                SharedPreferencesControl.setNumberReminder(WordDetailActivity.this, 15);
            });

            builder.setLeftButton(R.string.string_no, () -> {
                SharedPreferencesControl.setShowConfirmReminder(WordDetailActivity.this, true);
            });

            builder.build().show();
        }
    }
}
