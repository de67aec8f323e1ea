/*
 * Shows the specialized-field HTML of the word held by WordDetailActivity in a WebView and turns
 * taps on its links into word lookups. onViewCreated binds and sets up the WebView, installs the
 * link handler, then calls initData. initData reads the activity's word and loads the HTML only
 * when it is non-empty. The handlers read the same word field, so taps before initData, or for a
 * VE-type word, open nothing.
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

public class TabSpecializedFragment extends Fragment {
    WebView wvInfoMeanWord;
    /**
     * Assigned in initData and read by both link handlers. It stays null if the activity has no
     * word.
     */
    Word word;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_specialized, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wvInfoMeanWord = (WebView) view.findViewById(R.id.wvInfoMeanWord);

        // JavaScript lets scripts in the stored HTML run. LOAD_CACHE_ONLY stops the WebView from
        // fetching anything from the network, so uncached resources do not load.
        wvInfoMeanWord.getSettings().setJavaScriptEnabled(true);
        wvInfoMeanWord.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        // Every link tap goes through one of the two overrides below, and both return true. So the
        // WebView never leaves the loaded HTML.
        wvInfoMeanWord.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // This String overload is the one WebView calls below API 24.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A VE-type or missing word makes the tap a no-op, but it is still consumed.
                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {

                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // Removing the prefix that initData passes to loadDataWithBaseURL,
                            // then the WebView's %-escapes (a space is %20), leaves the tapped word.
                            url = Uri.decode(url.replace(Contants.BaseUrl.ASSET_IMAGES, ""));
                            ((WordDetailActivity) getActivity()).showWindowClickWord(url);
                        }
                    } catch (Exception e) {

                    }
                }
                return true;
            }
            // From API 24 WebView calls this overload instead. It strips the base and decodes the
            // URL in the same way, without a try/catch.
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
     * Rereads the activity's word on each call. If the word is null or its specialized text is
     * empty, the WebView is left with whatever it already shows.
     */
    public void initData() {
        word = ((WordDetailActivity) getActivity()).word;
        if(word != null && !TextUtils.isEmpty(word.getSpecializedWord())){
            // The base URL is the same prefix the link handlers remove, so a link's href comes
            // back as the bare word.
            wvInfoMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, word.getSpecializedWord(), "text/html; charset=utf-8", "utf-8", null);

        }
    }
}
