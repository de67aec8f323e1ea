/*
 * Turns dictionary entry HTML and plain text into styled text for TextViews, handing the parsing
 * to TextConverter off the main thread and writing the results back on the main thread. Meaning
 * HTML goes through RxJava chains held in the presenter's composite disposable, while title,
 * pronunciation and plain-text conversions each run in their own AsyncTask. Every AsyncTask calls
 * ConverterBefore on the view before its work and ConverterComplete after it, while the Rx path
 * calls ConverterComplete after each appended block or on error. Title conversions cut a trailing
 * bracketed pronunciation off the title, and two of them store it on the Word and record the word
 * in search history through a SearchViewPresenter.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.flow.entities.MyDocument;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.view.TextConverterView;
import com.jalnotia.englishdictionary.interfaces.OnClickInterface;
import com.jalnotia.englishdictionary.util.TextConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Passes itself to the TextConverter it builds as an OnClickInterface, and onClickText hands a
 * clicked word on to the view.
 */
public class TextConverterPresenter extends BasePresenter implements OnClickInterface {

    TextConverter textConverterModel;
    TextConverterView textConverterView;
    Context context;

    public TextConverterPresenter(Context _context, TextConverterView _textConverterView) {
        textConverterModel = new TextConverter(this);
        textConverterView = _textConverterView;
        context = _context;
    }

    @Override
    public void onClickText(String word) {
        textConverterView.ConverterClickText(word);
    }

    public void RunConverterHtmlToText(String word, TextView infoMeanWord) {
        // One-element array so the lambdas and TimerTasks below can share and change the flag; it
        // makes the first appended block clear whatever text the view already shows, and later
        // blocks append after it.
        final boolean[] isFirts = {true};
        // Jsoup parsing runs on the io scheduler. Each block is then converted on io again and
        // appended on the main thread. The block subscriptions are held by the composite too, and
        // a failed parse ends the conversion as complete with what was appended.
        getCompositeDisposable().add(Observable.just(word).map(s -> {
                    Document document = Jsoup.parse(s);
                    Elements elementDivP10 = TextConverter.getElementDivP10(document);
                    // type 1: "p10" blocks found, type 2: fall back to "p10l" blocks
                    if (elementDivP10 != null && elementDivP10.size() > 0) {
                        return new MyDocument(elementDivP10, 1);
                    } else {
                        Elements elementDivP10L = TextConverter.getElementDivP10L(document);
                        return new MyDocument(elementDivP10L, 2);
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(document -> {
                    // Both branches differ only in the parse function; each element becomes one
                    // text piece, and a single sequential stream keeps the pieces in document
                    // order.
                    if (document.getType() == 1) {
                        getCompositeDisposable().add(Observable.fromIterable(document.getElements())
                                .map(TextConverter::parseElementDivP10)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(builder -> infoMeanWord.post(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Clearing happens only before the first block, so old
                                        // text is replaced once and not once per block;
                                        // ConverterComplete then fires once for every block, not
                                        // once per conversion.
                                        if (isFirts[0]) {
                                            infoMeanWord.setText("");
                                        }
                                        isFirts[0] = false;
                                        infoMeanWord.append(builder);
                                        textConverterView.ConverterComplete();
                                    }
                                }), error -> textConverterView.ConverterComplete()));
                    } else {
                        // Reached both for p10l-only documents and whenever no p10 block was
                        // found.
                        getCompositeDisposable().add(Observable.fromIterable(document.getElements())
                                .map(TextConverter::parseElementDivP10L)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(spannableStringBuilder -> infoMeanWord.post(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (isFirts[0]) {
                                            infoMeanWord.setText("");
                                        }
                                        isFirts[0] = false;
                                        infoMeanWord.append(spannableStringBuilder);
                                        textConverterView.ConverterComplete();
                                    }
                                }), error -> textConverterView.ConverterComplete()));
                    }
                }, error -> textConverterView.ConverterComplete()));
    }

    /**
     * Only the trailing bracketed pronunciation is shown in the given view; the title part is
     * dropped.
     */
    public void RunConverterTitleHtmlToText(String wordMeanHtml, TextView textView) {
        new ConverterPronounceAsyncTask(wordMeanHtml, textView).execute();
    }

    /**
     * Splits the title from its pronunciation, fills both views, stores the pronunciation on the
     * Word and adds the word to search history.
     */
    public void RunConverterTitleHtmlToText(Word word, TextView tvInfoWord, TextView tvPronounce, SearchViewPresenter searchViewPresenter) {
        new ConverterTitleAndPronounAsyncTask(word, tvInfoWord, tvPronounce, searchViewPresenter).execute();
    }

    /**
     * Only extracts the pronunciation into the Word and search history; no TextView is touched.
     */
    public void RunConverterTitleHtmlEVToPronounce(Word word, SearchViewPresenter searchViewPresenter) {
        new ConverterTitleHtmlEVToPronounceAsyncTask(word, searchViewPresenter).execute();
    }

    private class ConverterPronounceAsyncTask extends AsyncTask<Void, SpannableString, SpannableString> {
        private String wordMeanHtml;
        private TextView textView;

        private ConverterPronounceAsyncTask(String _wordMeanHtml, TextView textView) {
            wordMeanHtml = _wordMeanHtml;
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textConverterView.ConverterBefore();
        }

        @Override
        protected SpannableString doInBackground(Void... params) {
            if (!TextUtils.isEmpty(wordMeanHtml)) {
                SpannableString spannableString = textConverterModel.TitleHtmlToText(wordMeanHtml);
                if (spannableString != null && spannableString.toString().contains("[")) {
                    // Takes everything from the last '[' to the end, e.g. "run [rʌn]" gives
                    // "[rʌn]"; an earlier bracket in the title is left out.
                    String pronounnce = spannableString.toString().substring(spannableString.toString().lastIndexOf("[")).trim();
                    return new SpannableString(pronounnce);
                } else {
                    // No bracket means no pronunciation, and onPostExecute then hides the view.
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SpannableString results) {
            super.onPostExecute(results);
            // TextUtils.isEmpty covers both the null returned by doInBackground and an empty
            // result.
            if (!TextUtils.isEmpty(results)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(results.toString());
            } else {
                textView.setVisibility(View.GONE);
            }
            textConverterView.ConverterComplete();
        }
    }

    private class ConverterTitleAndPronounAsyncTask extends AsyncTask<Void, SpannableString, SpannableString> {

        private Word wordInput;
        private TextView tvInfoWord;
        private TextView tvPronounce;
        private SearchViewPresenter searchViewPresenter;

        private ConverterTitleAndPronounAsyncTask(Word _word, TextView _tvInfoWord, TextView _tvProunounce, SearchViewPresenter _searchViewPresenter) {
            wordInput = _word;
            tvInfoWord = _tvInfoWord;
            tvPronounce = _tvProunounce;
            searchViewPresenter = _searchViewPresenter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textConverterView.ConverterBefore();
        }

        @Override
        protected SpannableString doInBackground(Void... params) {
            if (!TextUtils.isEmpty(wordInput.getMeanWord())) {
                SpannableString spannableString = textConverterModel.TitleHtmlToText(wordInput.getMeanWord());
                if (spannableString != null && spannableString.toString().contains("[")) {
                    String pronounnce = spannableString.toString().substring(spannableString.toString().lastIndexOf("[")).trim();
                    // The Word is changed here on the background thread and read back in
                    // onPostExecute.
                    wordInput.setPronounce(pronounnce);
                    // String.replace removes every occurrence of the pronunciation text, not just
                    // the tail, then trims, e.g. "run [rʌn]" leaves "run". With no bracket the
                    // full title is returned and the Word keeps its earlier pronunciation.
                    spannableString = new SpannableString(spannableString.toString().replace(pronounnce, "").trim());
                }
                return spannableString;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SpannableString results) {
            super.onPostExecute(results);
            // A null result leaves the TextView empty, since TextView shows null as empty text.
            tvInfoWord.setText(results);
            // Shows whatever pronunciation the Word already held when none was found in the title.
            tvPronounce.setText(wordInput.getPronounce());
            textConverterView.ConverterComplete();
            // History is added even when no pronunciation was found, as long as the meaning HTML
            // is not empty.
            if (!TextUtils.isEmpty(wordInput.getMeanWord()) && searchViewPresenter != null) {
                searchViewPresenter.addWordHistory(wordInput, wordInput.getWordLanguageType());
            }
        }
    }

    private class ConverterTitleHtmlEVToPronounceAsyncTask extends AsyncTask<Void, String, String> {

        private Word word;
        private SearchViewPresenter searchViewPresenter;

        private ConverterTitleHtmlEVToPronounceAsyncTask(Word _word, SearchViewPresenter _searchViewPresenter) {
            word = _word;
            searchViewPresenter = _searchViewPresenter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textConverterView.ConverterBefore();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (!TextUtils.isEmpty(word.getMeanWord())) {
                SpannableString spannableString = textConverterModel.TitleHtmlToText(word.getMeanWord());
                if (spannableString != null && spannableString.toString().contains("[")) {
                    // Same last-'[' extraction as ConverterPronounceAsyncTask, returned as a plain
                    // String.
                    return spannableString.toString().substring(spannableString.toString().lastIndexOf("[")).trim();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String pronounce) {
            super.onPostExecute(pronounce);
            textConverterView.ConverterComplete();
            // Unlike ConverterTitleAndPronounAsyncTask, the word is stored and sent to history
            // only when a pronunciation was found.
            if (word != null && !TextUtils.isEmpty(pronounce) && searchViewPresenter != null) {
                word.setPronounce(pronounce);
                searchViewPresenter.addWordHistory(word, word.getWordLanguageType());
            }
        }
    }

    public void RunConverterPlantTextToSpannable(String word, TextView infoMeanWord) {
        new ConverterPlantTextToSpannableAsyncTask(word, infoMeanWord).execute();
    }

    private class ConverterPlantTextToSpannableAsyncTask extends AsyncTask<Void, SpannableStringBuilder, SpannableStringBuilder> {

        private String wordInput;
        private TextView tvInfoMeanWord;

        private ConverterPlantTextToSpannableAsyncTask(String _word, TextView _infoMeanWord) {
            wordInput = _word;
            tvInfoMeanWord = _infoMeanWord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textConverterView.ConverterBefore();
        }

        @Override
        protected SpannableStringBuilder doInBackground(Void... params) {
            if (!TextUtils.isEmpty(wordInput)) {
                // Plain text, not HTML, goes to PlantTextToSpannable; empty input gives null,
                // which leaves the TextView empty in onPostExecute.
                return textConverterModel.PlantTextToSpannable(wordInput);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(SpannableStringBuilder results) {
            super.onPostExecute(results);
            tvInfoMeanWord.setText(results);
            textConverterView.ConverterComplete();
        }
    }

}
