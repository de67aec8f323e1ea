/*
 * Shows the meaning tab for the word held by the hosting WordDetailActivity. onViewCreated binds
 * the views, sets up the WebView and its link handler, then calls initData. initData reads the
 * activity's word and picks one of two displays: for the EE type, a TextView with optional
 * getMeanGgWord and pronunciation rows; for any other type, HTML in the WebView. A link tapped in
 * the WebView is turned back into a word and passed to the activity's showWindowClickWord, unless
 * the word's type is VE. Every view field must be bound before initData runs, which the call order
 * in onViewCreated ensures.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;

public class TabMeanWordFragment extends Fragment {
    WebView wvInfoMeanWord;
    LinearLayout lnInfoMeanGgWord, lnDetailPronounce;
    TextView tvInfoMeanWord, tvInfoMeanGgWord, tvDetailWord, tvDetailPronounce;
    /**
     * Set only in initData. Both link handlers read it, so a tap while it is still null is
     * ignored.
     */
    Word word;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. attachToRoot is false because the fragment manager attaches
        // the view itself. The child views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_tab_meanword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wvInfoMeanWord = (WebView) view.findViewById(R.id.wvInfoMeanWord);
        tvInfoMeanWord = (TextView) view.findViewById(R.id.tvInfoMeanWord);
        tvInfoMeanGgWord = (TextView) view.findViewById(R.id.tvInfoMeanGgWord);
        lnInfoMeanGgWord = (LinearLayout) view.findViewById(R.id.lnInfoMeanGgWord);
        lnDetailPronounce = (LinearLayout) view.findViewById(R.id.lnDetailPronounce);
        tvDetailWord = (TextView) view.findViewById(R.id.tvDetailWord);
        tvDetailPronounce = (TextView) view.findViewById(R.id.tvDetailPronounce);

        // Without a movement method, clickable spans placed in tvInfoMeanWord would not react to
        // taps.
        tvInfoMeanWord.setMovementMethod(LinkMovementMethod.getInstance());

        // JavaScript is enabled so that scripts inside the stored HTML can run. UTF-8 is set as
        // the default encoding to match the charset passed to loadDataWithBaseURL.
        wvInfoMeanWord.getSettings().setJavaScriptEnabled(true);
        wvInfoMeanWord.getSettings().setDefaultTextEncodingName("utf-8");
        // LOAD_CACHE_ONLY keeps the WebView off the network. A resource that is not already cached
        // simply fails to load.
        wvInfoMeanWord.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);

        wvInfoMeanWord.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // WebView calls this String overload below API 24. Returning true tells it never to
            // navigate, so each tap becomes a word lookup instead of a page change.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For VE words, and before any word is loaded, the tap is still consumed but
                // nothing opens.
                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // Strip the base URL and the WebView's %-escapes to get the tapped word
                            url = Uri.decode(url.replace(Contants.BaseUrl.ASSET_IMAGES, ""));
                            ((WordDetailActivity) getActivity()).showWindowClickWord(url);
                        }
                    } catch (Exception e) {

                    }
                }
                return true;
            }

            // The WebResourceRequest overload, used from API 24. It has the same VE check and URL
            // stripping as the String version, but no try/catch. requireActivity throws
            // IllegalStateException if the fragment is detached.
            @RequiresApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (word != null && word.getWordLanguageType() != LanguageTypes.VE.getValue()) {
                    if (request != null && !TextUtils.isEmpty(request.getUrl().toString())) {
                      String clickedWord = Uri.decode(request.getUrl().toString().replace(Contants.BaseUrl.ASSET_IMAGES, ""));
                      ((WordDetailActivity) requireActivity()).showWindowClickWord(clickedWord);
                    }
                }
                return true;
            }
        });
        initData();
    }

    /**
     * Rereads the word from the activity on every call, so calling it again refreshes the tab. A
     * null word leaves every view as the layout defined it.
     */
    public void initData() {
        word = ((WordDetailActivity) requireActivity()).word;
        if (word != null) {
            // The int type is used as an index into values(), so it must equal the constant's
            // position in LanguageTypes. An index outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            LanguageTypes languageTypes = LanguageTypes.values()[word.getWordLanguageType()];
            switch (languageTypes) {
                case EE:
                    String meanWord = word.getMeanWord();
                    // A non-empty getMeanWord is handed to the activity's LoadMeadWordEe, which
                    // fills tvInfoMeanWord. An empty or null value falls back to the plain
                    // describe text.
                    if (!TextUtils.isEmpty(meanWord)) {
                        ((WordDetailActivity) getActivity()).LoadMeadWordEe(meanWord, tvInfoMeanWord);
                    } else {
                        tvInfoMeanWord.setText(word.getDescribeWord());
                    }

                    if (!TextUtils.isEmpty(word.getMeanGgWord())) {
                        lnInfoMeanGgWord.setVisibility(View.VISIBLE);
                        tvInfoMeanGgWord.setText(word.getMeanGgWord());
                    } else {
                        lnInfoMeanGgWord.setVisibility(View.GONE);
                    }

                    // When there is no pronunciation, both texts are cleared as well as the row
                    // being hidden. That way a second initData call cannot leave an earlier word's
                    // values behind.
                    if (!TextUtils.isEmpty(word.getPronounce())) {
                        lnDetailPronounce.setVisibility(View.VISIBLE);
                        tvDetailWord.setText(word.getWord());
                        tvDetailPronounce.setText(word.getPronounce());
                    } else {
                        lnDetailPronounce.setVisibility(View.GONE);
                        tvDetailWord.setText("");
                        tvDetailPronounce.setText("");
                    }

                    // The EE branch uses only the TextView. The WebView is hidden so it cannot
                    // show HTML left from an earlier load.
                    tvInfoMeanWord.setVisibility(View.VISIBLE);
                    wvInfoMeanWord.setVisibility(View.GONE);
                    break;
                // Every type other than EE shows HTML in the WebView and hides the TextView.
                default:
                    if (!TextUtils.isEmpty(word.getMeanWord())) {
                        // The HTML meaning is used when present, otherwise the description. Both
                        // pass Contants.BaseUrl.ASSET_IMAGES as the base, which the String tap handler strips
                        // again.
                        wvInfoMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, word.getMeanWord(), "text/html; charset=utf-8", "utf-8", null);
                    } else {
                        wvInfoMeanWord.loadDataWithBaseURL(Contants.BaseUrl.ASSET_IMAGES, word.getDescribeWord(), "text/html; charset=utf-8", "utf-8", null);
                    }

                    wvInfoMeanWord.setVisibility(View.VISIBLE);
                    tvInfoMeanWord.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
