/*
 * Turns dictionary text into styled text for a TextView. HTML meanings are parsed with Jsoup in
 * RxJava off the main thread and appended element by element. Title HTML and plain text go through
 * AsyncTasks that replace the view's text. The static converters of TextConverterDialog do the
 * parsing. The AsyncTask paths bracket their work with a before and a complete callback, while the
 * HTML path sends no before signal and sends the complete signal after every appended element.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.flow.entities.MyDocument;
import com.jalnotia.englishdictionary.flow.view.TextConverterDialogView;
import com.jalnotia.englishdictionary.util.TextConverterDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TextConverterDialogPresenter extends BasePresenter {
    TextConverterDialogView textConverterView;
    TextConverterDialog textConverterDialog;

    public TextConverterDialogPresenter(TextConverterDialogView _textView) {
        textConverterView = _textView;
        textConverterDialog = new TextConverterDialog();
    }

    /**
     * Parses off the main thread and prefers the DivP10 layout (type 1), falling back to DivP10L
     * (type 2). The per-element subscriptions are held by the composite too, so disposing it
     * stops their work. A failed parse ends the conversion as complete with what was appended.
     */
    public void RunConverterHtmlToText(String text, TextView infoMeanWord) {
        getCompositeDisposable().add(Observable.just(text)
                .map(html -> {
                    Document document = Jsoup.parse(html);
                    Elements elements = TextConverterDialog.getElementDivP10(document);
                    // A null or empty DivP10 result falls through to DivP10L, which is tagged type
                    // 2 even if it finds nothing.
                    if (elements != null && elements.size() > 0) {
                        return new MyDocument(elements, 1);
                    } else {
                        elements = TextConverterDialog.getElementDivP10L(document);
                        return new MyDocument(elements, 2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(document -> {
                    // Type 1 elements go through parseElementDivP10 and any other type goes
                    // through parseElementDivP10L; apart from that, the two branches match.
                    if (document.getType() == 1) {
                        // Elements are parsed one at a time on an io thread and reach the main
                        // thread in document order, so the text grows in that order.
                        getCompositeDisposable().add(Observable.fromIterable(document.getElements())
                                .map(TextConverterDialog::parseElementDivP10)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((SpannableStringBuilder stringBuilder) -> {
                                    // post queues the append on the view's message queue.
                                    // ConverterDialogComplete follows every element, so the view
                                    // hears it once per element rather than once per document.
                                    infoMeanWord.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            infoMeanWord.append(stringBuilder);
                                            textConverterView.ConverterDialogComplete();
                                        }
                                    });
                                }, error -> textConverterView.ConverterDialogComplete()));
                    } else {
                        getCompositeDisposable().add(Observable.fromIterable(document.getElements())
                                .map(TextConverterDialog::parseElementDivP10L)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((SpannableStringBuilder stringBuilder) -> {
                                    infoMeanWord.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            infoMeanWord.append(stringBuilder);
                                            textConverterView.ConverterDialogComplete();
                                        }
                                    });
                                }, error -> textConverterView.ConverterDialogComplete()));
                    }
                }, error -> textConverterView.ConverterDialogComplete()));
    }

    public void RunConverterTitleHtmlToText(String text, TextView infoMeanWord) {
        new ConverterTitleAsyncTask(text, infoMeanWord).execute();
    }

    public void RunConverterPlantTextToSpannable(String text, TextView infoMeanWord) {
        new ConverterPlantTextToSpannableAsyncTask(text, infoMeanWord).execute();
    }

    private class ConverterTitleAsyncTask extends AsyncTask<Void, SpannableString, SpannableString> {
        private String wordInput;
        private TextView tvInfoMeanWord;

        private ConverterTitleAsyncTask(String _word, TextView _infoMeanWord) {
            this.wordInput = _word;
            this.tvInfoMeanWord = _infoMeanWord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work; onPostExecute sends the matching
            // completion.
            textConverterView.ConverterDialogBefore();
        }

        @Override
        protected SpannableString doInBackground(Void... params) {
            // Empty or null input skips the conversion; onPostExecute then sets null, which a
            // TextView shows as empty text.
            if (!TextUtils.isEmpty(wordInput)) {
                return TextConverterDialog.TitleHtmlToText(wordInput);
            }
            return null;
        }

        @Override
        protected void onPostExecute(SpannableString stringBuilder) {
            super.onPostExecute(stringBuilder);
            // setText replaces any earlier content, unlike the append used by the HTML path.
            tvInfoMeanWord.setText(stringBuilder);
            textConverterView.ConverterDialogComplete();
        }
    }

    /**
     * Same flow as ConverterTitleAsyncTask, but it turns plain text into a SpannableStringBuilder
     * with PlantTextToSpannable.
     */
    private class ConverterPlantTextToSpannableAsyncTask extends AsyncTask<Void, SpannableStringBuilder, SpannableStringBuilder> {
        private String wordInput;
        private TextView tvInfoMeanWord;

        private ConverterPlantTextToSpannableAsyncTask(String _word, TextView _infoMeanWord) {
            this.wordInput = _word;
            this.tvInfoMeanWord = _infoMeanWord;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            textConverterView.ConverterDialogBefore();
        }

        @Override
        protected SpannableStringBuilder doInBackground(Void... params) {
            // Empty or null input gives null, so onPostExecute clears the view and still signals
            // completion.
            if (!TextUtils.isEmpty(wordInput)) {
                return TextConverterDialog.PlantTextToSpannable(wordInput);
            }
            return null;
        }

        @Override
        protected void onPostExecute(SpannableStringBuilder stringBuilder) {
            super.onPostExecute(stringBuilder);
            tvInfoMeanWord.setText(stringBuilder);
            textConverterView.ConverterDialogComplete();
        }
    }
}
