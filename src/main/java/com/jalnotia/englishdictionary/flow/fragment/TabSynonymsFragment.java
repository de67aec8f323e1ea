/*
 * Shows the synonyms HTML of the word held by WordDetailActivity in a WebView, where tapping a
 * link looks that word up through the activity's showWindowClickWord. onViewCreated binds the
 * WebView and sets it up, installs the link handler, then calls initData. initData copies the
 * activity's word and loads its synonyms when they are non-empty. The handlers check that same
 * word field, so nothing opens before it is set or when its type is VE.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;

public class TabSynonymsFragment extends Fragment {

    /**
     * Copied from the activity by initData. Both link handlers read it, so it must be set before a
     * tap can open anything.
     */
    Word word;
    WebView wvInfoMeanWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_synonyms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvInfoMeanWord = (WebView) view.findViewById(R.id.wvInfoMeanWord);

        // Cache-only mode keeps the WebView from reaching the network. JavaScript lets scripts
        // embedded in the synonyms HTML run.
        wvInfoMeanWord.getSettings().setJavaScriptEnabled(true);
        wvInfoMeanWord.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        // Both overrides return true for every URL, so a tapped link never replaces the loaded
        // page.
        wvInfoMeanWord.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // WebView uses this String overload on devices below API 24.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a VE-type word, or before initData has set one, taps are swallowed without
                // opening anything.
                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {

                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // Stripping the base that initData passes to loadDataWithBaseURL,
                            // then the WebView's %-escapes (a space is %20), leaves just the tapped word.
                            url = Uri.decode(url.replace(Contants.BaseUrl.ASSET_IMAGES, ""));
                            ((WordDetailActivity) getActivity()).showWindowClickWord(url);
                        }
                    } catch (Exception e) {

                    }


                }
                return true;
            }
            // The API 24+ overload. It derives the word from request.getUrl() in the same way as
            // the String version, but has no try/catch.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {
                    if (request != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                        ((WordDetailActivity) getActivity()).showWindowClickWord(Uri.decode(request.getUrl().toString().replace(Contants.BaseUrl.ASSET_IMAGES, "")));

                    }
                }

                return true;
            }


        });
        initData();

    }


    /**
     * Each call rereads the word from the activity. Null or empty synonyms skip loading, leaving
     * the WebView unchanged.
     */
    public void initData() {
        word = ((WordDetailActivity) getActivity()).word;
        if (word != null && !TextUtils.isEmpty(word.getSynonymous())) {
            // The base URL passed here is the same prefix the tap handlers strip, so links in the
            // HTML come back as bare words.
            wvInfoMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, word.getSynonymous(), "text/html; charset=utf-8", "utf-8", null);
        }
    }
}
