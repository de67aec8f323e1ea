package com.jalnotia.englishdictionary.customize.searchbar.adapter;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the MaterialSearchBar suggestion list. Subclasses create the holders, bind one
 * suggestion each and give the height of one row in dp.
 *
 * @param <S> suggestion type
 * @param <V> view holder type
 */
public abstract class SuggestionsAdapter<S, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    private final LayoutInflater inflater;
    private List<S> suggestions = new ArrayList<>();

    public SuggestionsAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    protected LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public List<S> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<S> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        onBindSuggestionHolder(suggestions.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public abstract void onBindSuggestionHolder(S suggestion, V holder, int position);

    public abstract int getSingleViewHeight();
}
