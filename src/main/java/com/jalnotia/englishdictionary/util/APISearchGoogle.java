package com.jalnotia.englishdictionary.util;

import android.os.AsyncTask;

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
     * These fields are static, so every instance shares them. A task sends whatever query and
     * languages the most recent constructor stored.
     */
    private static String textSearch;

    private static String sl;
    private static String tl;


    /**
     * languageSearch is an ordinal of LanguageTypes. An out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public APISearchGoogle(OnTaskSearchAPI listener, String textSearch, int languageSearch) {
        this.listener = listener;
        APISearchGoogle.textSearch = textSearch;
        getLanguageSearch(languageSearch);
    }

    public APISearchGoogle(OnTaskSearchAPI listener, String textSearch, String sl, String tl) {
        this.listener = listener;
        APISearchGoogle.textSearch = textSearch;
        APISearchGoogle.sl = sl;
        APISearchGoogle.tl = tl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onTaskPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String res = null;

        try {
            // Create a URL for the desired page
            URL url = new URL("https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + sl + "&tl=" + tl + "&dt=t&q=" + URLEncoder.encode(textSearch, "UTF-8"));
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

            // Read the first line returned by the server
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String str = in.readLine();
            in.close();
            // A null or empty first line is passed to the listener unchanged.
            if (str == null || str.equals("")) {
                return str;
            }
            System.out.println(str + "\n\n");
            // Keeps index 2 up to and including the first ']'. For a line starting
            // [[["chao","hello"] this leaves ["chao","hello"], so params[1] is chao.
            int endIndex = str.indexOf("]") + 1;
            str = str.substring(2, endIndex);
            // The lookbehind skips quotes preceded by a backslash, so escaped quotes stay inside
            // the text.
            String[] params = str.split("(?<!\\\\)\"");
            if (params.length > 1) {
                str = params[1].toString();
                // Turns literal \n into newlines first, then drops the backslash from any other
                // escape, so \" becomes ".
                str = str.replace("\\n", "\n");
                res = str.replaceAll("\\\\(.)", "$1");
            }
            return res;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        if (listener != null) {
            listener.onTaskCompleted(text);
        }
    }

    private static void getLanguageSearch(int languageSearch) {
        // Languages other than EV, VE and EE leave sl and tl at their previous values.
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
