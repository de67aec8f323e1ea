/*
 * Bottom-anchored dialog that looks up one query word and shows its meaning, either as styled text
 * in TextViews or as HTML in a WebView, depending on the word's language type. The caller sets the
 * shared static query with setQuery and then calls show(). show() builds the views on the first
 * show, starts the search and switches to the loading state; the search presenter answers through
 * showMeanWordDialog or showErrorWordDialog. Links tapped in the HTML and the open-search button
 * become queries handed to the Callback, and some results are added to the search history.
 */
package com.jalnotia.englishdictionary.flow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.SearchViewPresenter;
import com.jalnotia.englishdictionary.flow.presenter.SearchWordPresenter;
import com.jalnotia.englishdictionary.flow.presenter.TextConverterDialogPresenter;
import com.jalnotia.englishdictionary.flow.presenter.TextConverterPresenter;
import com.jalnotia.englishdictionary.flow.view.SearchWordDialogView;
import com.jalnotia.englishdictionary.flow.view.TextConverterDialogView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.UtilAnimation;

public class WordDetailBottomDialog extends Dialog implements SearchWordDialogView, TextConverterDialogView {
    private Context context;
    /**
     * Static, so every instance shares it: the last setQuery call on any dialog decides what each
     * later show(), result title and open-search click uses.
     */
    private static String query;
    public TextView tvWindowWord;
    /**
     * The type number used for this dialog's history entries.
     */
    private int languageTypeNumber;
    private WebView wvWindownMeanWord;
    public TextView tvWindowMeanWord;
    public TextView tvWindowMeanGgWord;
    public TextView tvWordPronounce;
    public LinearLayout lnWindowMeanGgWord;
    /**
     * Last word delivered to showMeanWordDialog; it stays null until then, and the link handlers
     * ignore taps while it is null.
     */
    private Word word;
    private SearchWordPresenter searchWordPresenter;
    public LinearLayout layoutDetailLoading;
    public LinearLayout layoutResult;
    public LinearLayout baseLayout;
    /**
     * Optional listener; every use is null-checked, so the dialog works without one.
     */
    Callback callback;
    private SearchViewPresenter searchViewPresenter;
    private TextConverterPresenter textConverterPresenter;
    private TextConverterDialogPresenter textConverterDialogPresenter;

    /**
     * Only this constructor creates the search and converter presenters and sets
     * languageTypeNumber. The other two leave them null or zero, so show() on such a dialog starts
     * no search.
     */
    public WordDetailBottomDialog(Context context, DatabaseHelper databaseHelper, int languageTypeNumber, TextConverterPresenter textConverterPresenter, SearchViewPresenter searchViewPresenter) {
        super(context, R.style.DialogSlideAnim);
        this.context = context;
        searchWordPresenter = new SearchWordPresenter(context, this, databaseHelper);
        this.languageTypeNumber = languageTypeNumber;
        textConverterDialogPresenter = new TextConverterDialogPresenter(this);
        this.textConverterPresenter = textConverterPresenter;
        this.searchViewPresenter = searchViewPresenter;
    }

    public WordDetailBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WordDetailBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns this so the call can be chained before show(); it has to come first, because show()
     * reads the query.
     */
    public WordDetailBottomDialog setQuery(String query) {
        WordDetailBottomDialog.query = query;
        return this;
    }

    /**
     * onDismissed follows the back button. onClickOpenWindow receives the next query to look up,
     * taken from a tapped link or from the current query on the open-search button.
     */
    public interface Callback {
        void onDismissed();

        void onClickOpenWindow(String query);

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_word_detail);
        setCancelable(true);
        Window window = getWindow();
        // Reads, changes and writes back the window attributes so the dialog sits on the bottom
        // edge at full screen width.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        tvWindowWord = findViewById(R.id.tvWindownWord);
        wvWindownMeanWord = findViewById(R.id.wvWindownMeanWord);
        tvWindowMeanWord = findViewById(R.id.tvWindownMeanWord);
        tvWindowMeanGgWord = findViewById(R.id.tvWindowsMeanGgWord);
        tvWordPronounce = findViewById(R.id.tvWordPronounce);
        lnWindowMeanGgWord = findViewById(R.id.lnWindowsMeanGgWord);
        layoutDetailLoading = findViewById(R.id.layoutDetailLoading);
        layoutResult = findViewById(R.id.layoutResult);
        baseLayout = findViewById(R.id.base_dialog_layout);
        // The dialog starts with the result hidden and the loading layout shown until a search
        // answer arrives.
        UtilAnimation.fadeOut(layoutResult, 100);
        UtilAnimation.fadeIn(layoutDetailLoading, 100);
        wvWindownMeanWord.getSettings().setJavaScriptEnabled(true);
        // Cache-only mode makes the WebView take resources from its cache without going to the
        // network.
        wvWindownMeanWord.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);


        wvWindownMeanWord.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {


                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {
                    if (request != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                        if (callback != null) {
                            String url = request.getUrl().toString().replace(Contants.BaseUrl.ASSET_IMAGES, "");
                            callback.onClickOpenWindow(url);
                        }
                    }
                }

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            url = url.replace(Contants.BaseUrl.ASSET_IMAGES, "");

                            if (callback != null) {
                                callback.onClickOpenWindow(url);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }

                return true;
            }
        });

        // Dismisses first and then notifies, so the listener runs after the dialog is gone.
        findViewById(R.id.layoutBack).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }

            if (callback != null) {
                callback.onDismissed();
            }
        });

        // Passes the current static query to the callback after dismissing.
        findViewById(R.id.layoutOpenSearch).setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }

            if (callback != null) {
                callback.onClickOpenWindow(query);
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run first: the first show triggers onCreate, which looks up the views.
        // Before that the view fields are null, which is why they are null-checked.
        try {
            super.show();
            if (tvWindowWord != null) {
                tvWindowWord.setText(query);
            }
            if (tvWindowMeanWord != null) {
                tvWindowMeanWord.setText("");
            }

            // Starts the lookup for the shared query and switches to the loading state; the answer
            // comes back through showMeanWordDialog or showErrorWordDialog.
            if (searchWordPresenter != null) {
                searchWordPresenter.searchWordClick(query);
                showProgessBarDialog();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Receives the search result. For a null word it only hides the loading layout, so the result
     * area stays hidden.
     */
    @Override
    public void showMeanWordDialog(Word _word) {
        hideProgessBarDialog();
        if (_word != null) {
            word = _word;
            // The word's text is replaced by the typed query, so any history entry made from this
            // word carries the query.
            _word.setWord(query);
            // The stored type is used as an index into LanguageTypes.values(). It must lie within
            // the enum's ordinal range, or this lookup throws.
            switch (LanguageTypes.values()[word.getWordLanguageType()]) {
                case EE: {
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        // Plain meaning text is turned into styled text in tvWindowMeanWord;
                        // without a meaning, the description is shown as is.
                        LoadMeadWordEe(_word.getMeanWord(), tvWindowMeanWord);
                    } else {
                        tvWindowMeanWord.setText(_word.getDescribeWord());
                    }
                    tvWordPronounce.setText(_word.getPronounce());
                    layoutResult.setVisibility(View.VISIBLE);
                    wvWindownMeanWord.setVisibility(View.GONE);
                    // The Google meaning panel is only ever made visible here, and only when that
                    // text is non-empty.
                    if (!TextUtils.isEmpty(_word.getMeanGgWord())) {
                        lnWindowMeanGgWord.setVisibility(View.VISIBLE);
                        tvWindowMeanGgWord.setText(_word.getMeanGgWord());
                    }

                    // Only words with a meaning go into history. A word that has only a
                    // description is shown but not recorded.
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        if (searchViewPresenter != null) {
                            searchViewPresenter.addWordHistory(word, languageTypeNumber);
                        }
                    }

                    break;
                }
                case EV: {
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        // HTML is loaded with the asset base URL, so its relative images and links
                        // resolve against that base; the description is the fallback when there is
                        // no meaning.
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getMeanWord(), "text/html; charset=utf-8", "utf-8", null);
                    } else {
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getDescribeWord(), "text/html; charset=utf-8", "utf-8", null);
                    }
                    wvWindownMeanWord.setVisibility(View.VISIBLE);
                    layoutResult.setVisibility(View.GONE);
                    if (textConverterPresenter != null) {
                        // The converter presenter gets the word, the title and pronunciation views
                        // and the history presenter. This branch adds no history entry itself.
                        textConverterPresenter.RunConverterTitleHtmlToText(word, tvWindowWord, tvWordPronounce, searchViewPresenter);
                    }

                    break;
                }
                // Renders the same way as EV, but with no title conversion and no history entry.
                case API: {
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getMeanWord(), "text/html; charset=utf-8", "utf-8", null);
                    } else {
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getDescribeWord(), "text/html; charset=utf-8", "utf-8", null);
                    }
                    wvWindownMeanWord.setVisibility(View.VISIBLE);
                    layoutResult.setVisibility(View.GONE);
                    break;
                }
                // Any other type renders its HTML like EV and records history only when the
                // meaning is non-empty.
                default: {
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getMeanWord(), "text/html; charset=utf-8", "utf-8", null);
                    } else {
                        wvWindownMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, _word.getDescribeWord(), "text/html; charset=utf-8", "utf-8", null);
                    }

                    wvWindownMeanWord.setVisibility(View.VISIBLE);
                    layoutResult.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(_word.getMeanWord())) {
                        if (searchViewPresenter != null) {
                            searchViewPresenter.addWordHistory(word, languageTypeNumber);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void showErrorWordDialog(String _error) {
        hideProgessBarDialog();
        // The error code arrives as a string and is parsed here, so a non-numeric string throws
        // NumberFormatException. Both known codes show the same not-in-local message; any other
        // code only hides the loading layout.
        int error = Integer.parseInt(_error);
        if (error == Contants.ErrorCode.TEXT_EMPTY) {
            tvWindowMeanWord.setText(getContext().getResources().getString(R.string.word_not_in_local));
            layoutResult.setVisibility(View.VISIBLE);
            wvWindownMeanWord.setVisibility(View.GONE);
        } else if (error == Contants.ErrorCode.NETWORK) {
            tvWindowMeanWord.setText(getContext().getString(R.string.word_not_in_local));
            layoutResult.setVisibility(View.VISIBLE);
            wvWindownMeanWord.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading layout and fades out both result views, all with the same duration
     * argument.
     */
    public void showProgessBarDialog() {
        UtilAnimation.fadeIn(layoutDetailLoading, 100);
        UtilAnimation.fadeOut(layoutResult, 100);
        UtilAnimation.fadeOut(wvWindownMeanWord, 100);
    }

    /**
     * Hides only the loading layout. The result views are made visible by the show method that
     * called this.
     */
    public void hideProgessBarDialog() {
        UtilAnimation.fadeOut(layoutDetailLoading, 100);
    }

    /**
     * View callbacks for the dialog converter presenter, which was built with this dialog as its
     * view. They show the loading state while a conversion runs and hide it afterwards.
     */
    @Override
    public void ConverterDialogBefore() {
        showProgessBarDialog();
    }

    @Override
    public void ConverterDialogComplete() {
        hideProgessBarDialog();
    }

    /**
     * Dismisses the dialog if it is still showing when it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Converts plain meaning text into styled text in the given TextView through the dialog
     * converter presenter. That presenter exists only when the first constructor was used.
     */
    public void LoadMeadWordEe(String meanWord, TextView tvInfoMeanWord) {
        textConverterDialogPresenter.RunConverterPlantTextToSpannable(meanWord, tvInfoMeanWord);
    }
}
