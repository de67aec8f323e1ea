/*
 * Lists Language entries, marks the row whose id matches the chosen language id, and passes a
 * tapped row's Language to the subclass through onClickItem. languageIdUsing is static, so it is
 * shared by every instance, and each construction overwrites it. Binding has a side effect: each
 * time the matching row is bound, that Language is written to shared preferences. The write can
 * therefore repeat on scroll or rebind.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import io.realm.RealmResults;

public abstract class RecyclerViewChangeLanguageAdapter extends RecyclerView.Adapter<RecyclerViewChangeLanguageAdapter.ViewHolder> {

    private Context Context;
    private RealmResults<Language> languages;
    /**
     * Static, so the most recently constructed adapter decides which id is marked in all
     * instances.
     */
    private static String languageIdUsing;

    protected RecyclerViewChangeLanguageAdapter(Context context, RealmResults<Language> languages, String languageId) {
        this.Context = context;
        this.languages = languages;
        languageIdUsing = languageId;

    }

    @Override
    public RecyclerViewChangeLanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_change_language, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (languages != null && languages.size() > 0) {
            Language language = languages.get(position);
            if (language != null) {
                holder.tvLanguageName.setText(language.getLanguageName());
                // The label is hidden first and shown only on a match. A recycled holder would
                // otherwise keep VISIBLE from the row it showed before.
                holder.tvUsingLanguage.setVisibility(View.GONE);
                // The match ignores case, so an id "EN" matches "en". languageIdUsing must be
                // non-null by the time a row binds.
                if (languageIdUsing.equalsIgnoreCase(language.getLanguageId())) {
                    holder.tvUsingLanguage.setVisibility(View.VISIBLE);
                    // Runs on every bind of the matching row, not once. Scrolling it back into
                    // view writes the same Language again.
                    SharedPreferencesControl.setLanguageToSharedPreference(Context, language);

                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return languages != null ? languages.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerViewChangeLanguageAdapter adapter;
        private TextView tvLanguageName, tvUsingLanguage;

        ViewHolder(View itemView, RecyclerViewChangeLanguageAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            initView(itemView);
        }

        private void initView(View viewRoot) {
            tvLanguageName = (TextView) viewRoot.findViewById(R.id.tvChangeLanguageName);
            tvUsingLanguage = (TextView) viewRoot.findViewById(R.id.tvUsingLanguage);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (languages != null && languages.size() > 0) {
                        // The Language at the holder's current adapter position is handed to the
                        // subclass. Nothing in this adapter changes state on a tap.
                        onClickItem(languages.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    /**
     * Subclasses decide what choosing a language does, for example saving or applying it.
     */
    protected abstract void onClickItem(Language language);
}
