/*
 * Supplies rows for a spinner of Realm Language records: the count and items come straight from
 * the results passed in, and each row shows the language's spinner name in one of two text views
 * of the same layout. The isLarge flag, fixed at construction, picks which of the two text views
 * is shown.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.Language;

import io.realm.RealmResults;
import io.realm.Sort;

public class CustomSpinnerAdapter extends BaseAdapter {
    private final Context context;
    LayoutInflater inflter;
    /**
     * Chosen once in the constructor, so every row uses the same text view for the adapter's whole
     * life.
     */
    private boolean ISLARGE = false;
    private RealmResults<Language> rLanguages;

    public CustomSpinnerAdapter(Context _context, RealmResults<Language> languages, boolean isLarge) {
        rLanguages = languages;
        this.context = _context;
        inflter = (LayoutInflater.from(_context));
        rLanguages.sort("IsDownload", Sort.DESCENDING);
        ISLARGE = isLarge;
    }


    @Override
    public int getCount() {
        return rLanguages != null ? rLanguages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return rLanguages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Get Item
        Language language = rLanguages.get(i);

        // Declare Item's View
        view = inflter.inflate(R.layout.customize_spinner_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tvItemSpinnerLanguages);
        TextView tv_large = (TextView) view.findViewById(R.id.tvItemSpinnerLanguagesLarge);

        // The layout holds both text views, so both are hidden first and only the one picked by
        // ISLARGE is made visible.
        tv.setVisibility(View.GONE);
        tv_large.setVisibility(View.GONE);
        if (ISLARGE) {
            tv_large.setText(language.getLanguageNameSpinner());
            tv_large.setVisibility(View.VISIBLE);
        } else {
            tv.setText(language.getLanguageNameSpinner());
            tv.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
