/*
 * Binds search suggestions into the rows of a search bar's suggestion list and colours the part of
 * each word that matches the current query. Rows are created from one layout and filled in
 * onBindSuggestionHolder. The query is set from outside with setQuerySearchHighsLights and read at
 * the next bind, so a change shows only in rows bound after it. A tap on a row looks up the
 * suggestion at that row's position in the base class's list and hands it to the subclass through
 * onClickItem.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.searchbar.adapter.SuggestionsAdapter;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.util.Utils;

import java.util.Locale;

public abstract class CustomSuggestionsAdapter extends SuggestionsAdapter<SearchItem, CustomSuggestionsAdapter.SuggestionHolder> {
    private String searchString = "";

    /**
     * Constructor.
     *
     * @param inflater layoutInflater from the activity
     */
    public CustomSuggestionsAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = getLayoutInflater().inflate(R.layout.item_custom_suggestion, viewGroup, false);
        return new SuggestionHolder(v);
    }

    @Override
    public void onBindSuggestionHolder(SearchItem suggestion, SuggestionHolder holder, int position) {
        // Any exception while binding is dropped, and the row keeps whatever was set before it was
        // thrown.
        try {
            holder.titleWord.setText(suggestion.getWord());
            holder.id.setText(suggestion.getId());
            // A suggestion flagged by isType gets the history icon and shows on the right the text
            // Utils.ConvertLanguageTypeToLanguageName gives for its language type. Others get the
            // search icon, and the right part is made INVISIBLE, so it still keeps its space in
            // the layout.
            if (suggestion.isType()) {
                holder.imgWordSuggest.setImageResource(R.drawable.search_ic_history_black_24dp);
                holder.layoutRight.setVisibility(View.VISIBLE);
                holder.wordLanguageTypes.setText(Utils.ConvertLanguageTypeToLanguageName(suggestion.getLanguageType()));
            } else {
                holder.imgWordSuggest.setImageResource(R.drawable.search_ic_search_black_24dp);
                holder.layoutRight.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(suggestion.getWord())) {
                // Only the first match is coloured. The query is compared as given to the
                // lower-cased word, and the positions found there also index the shown text: for
                // the word "Apple" and the query "pp", startPos is 1 and endPos is 3, so the "pp"
                // in "Apple" is coloured.
                String lowerWord = suggestion.getWord().toLowerCase(Locale.getDefault());
                //Custom color words search
                if (lowerWord.contains(searchString)){
                    int startPos = lowerWord.indexOf(searchString);
                    int endPos = startPos + searchString.length();

                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.titleWord.getText()); // Use the original text, as lowerWord has been lower-cased.
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#26A69A")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.titleWord.setText(spanText, TextView.BufferType.SPANNABLE);
                }

            }


        } catch (Exception err) {
        }
    }

    public void setQuerySearchHighsLights(String query) {
        searchString = query;
    }

    /**
     * Called from a row tap with the suggestion at that row; subclasses decide what picking it
     * does.
     */
    protected abstract void onClickItem(SearchItem word);

    @Override
    public int getSingleViewHeight() {
        return 80;
    }

    class SuggestionHolder extends RecyclerView.ViewHolder {

        protected TextView titleWord;

        protected TextView id;

        protected RelativeLayout itemCardSuggestion;
        protected ImageView imgWordSuggest;
        protected TextView wordLanguageTypes;
        protected LinearLayout layoutRight;

        public SuggestionHolder(View itemView) {
            super(itemView);
            titleWord = itemView.findViewById(R.id.title);
            id = itemView.findViewById(R.id.id_word);
            itemCardSuggestion = itemView.findViewById(R.id.itemCardSuggestion);
            imgWordSuggest = itemView.findViewById(R.id.imgWordSuggest);
            wordLanguageTypes = itemView.findViewById(R.id.tv_suggest_language_types);
            layoutRight = itemView.findViewById(R.id.right);
            // The click reads the holder's current adapter position at tap time. Nothing happens
            // while the suggestion list is null or empty, or while the row has no position.
            itemCardSuggestion.setOnClickListener(view -> {
                if (getSuggestions() != null && getSuggestions().size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    SearchItem item = getSuggestions().get(getAdapterPosition());
                    onClickItem(item);
                }

            });


        }

    }



}
