package com.jalnotia.englishdictionary.util;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class APISearchGoogle extends AsyncTask<Void, Void, String> {

    public interface OnTaskSearchAPI {

        void onTaskPreExecute();

        void onTaskCompleted(String text);
    }

    private final OnTaskSearchAPI listener;

    /**
     * The query and languages this task sends, as its constructor stored them.
     */
    private final String textSearch;

    private String sl;
    private String tl;


    /**
     * languageSearch is an ordinal of LanguageTypes. An out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public APISearchGoogle(OnTaskSearchAPI listener, String textSearch, int languageSearch) {
        this.listener = listener;
        this.textSearch = textSearch;
        setLanguages(languageSearch);
    }

    public APISearchGoogle(OnTaskSearchAPI listener, String textSearch, String sl, String tl) {
        this.listener = listener;
        this.textSearch = textSearch;
        this.sl = sl;
        this.tl = tl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onTaskPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Create a URL for the desired page
            URL url = new URL("https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + sl + "&tl=" + tl + "&dt=t&q=" + URLEncoder.encode(textSearch, "UTF-8"));
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            // Read the first line returned by the server
            String line;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                line = in.readLine();
            }
            // A null or empty first line is passed to the listener unchanged.
            if (line == null || line.equals("")) {
                return line;
            }
            System.out.println(line + "\n\n");
            // Joins the translation (index 0) of every sentence in the first array. For a line
            // [[["Chào. ","Hello. ",...],["Bạn khỏe không?","How are you?",...]],...] this gives
            // "Chào. Bạn khỏe không?".
            JSONArray sentences = new JSONArray(line).getJSONArray(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                builder.append(sentences.getJSONArray(i).optString(0));
            }
            return builder.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        if (listener != null) {
            listener.onTaskCompleted(text);
        }
    }

    private void setLanguages(int languageSearch) {
        // Languages other than EV, VE and EE leave sl and tl null.
        switch (LanguageTypes.values()[languageSearch]) {
            case EV:
                sl = "en";
                tl = "vi";
                break;
            case VE:
                sl = "vi";
                tl = "en";
                break;
            case EE:
                sl = "en";
                tl = "en";
                break;
        }
    }
}
