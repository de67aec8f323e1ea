/*
 * Shows a vocabulary list in a RecyclerView, one row per entry with its word and a progress bar
 * set from the entry's learning state. A tap on a row passes the activity and that row's word to
 * UtilFunction.transEnglishWithDict. Each ViewHolder looks up its row views once when it is
 * created, and onBindViewHolder fills them for each position. The list is held by reference and
 * swapped out through updateData, which redraws every row.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.entities.Vocabulary;
import com.jalnotia.englishdictionary.util.StateTypes;
import com.jalnotia.englishdictionary.util.UtilFunction;

import java.util.List;

public class VocabularyListWordAdapter extends RecyclerView.Adapter<VocabularyListWordAdapter.ViewHolder> {

    /**
     * Can be null, which getItemCount treats as an empty list.
     */
    private List<Vocabulary> vocabularyList;
    /**
     * Kept so the row click handler has an Activity to hand to UtilFunction.
     */
    private Activity context;

    public VocabularyListWordAdapter(Activity context, List<Vocabulary> words) {
        this.vocabularyList = words;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voc, viewGroup, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // A null entry leaves the row's views as an earlier bind set them.
        final Vocabulary vocabulary = vocabularyList.get(i);
        if (vocabulary != null) {
            viewHolder.tvWord.setText(vocabulary.getWord());
            // Mastered words show a fixed 400. Learning words show count times 100, so a count of
            // 3 gives 300. Other (new) words show 0, not what a recycled row showed before.
            if (vocabulary.getState() == StateTypes.MARTERED.getValue())
                viewHolder.progressBar.setProgress(400);
            else if (vocabulary.getState() == StateTypes.LEARNING.getValue())
                viewHolder.progressBar.setProgress(vocabulary.getCount()*100);
            else
                viewHolder.progressBar.setProgress(0);
            // Set on every bind, this replaces the listener the ViewHolder put on the same view,
            // so clicks reach the word handler with this position's entry.
            viewHolder.itemVoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilFunction.transEnglishWithDict(context, vocabulary.getWord());
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, not an exception.
        return vocabularyList != null ? vocabularyList.size() : 0;
    }

    /**
     * Replaces the reference rather than copying it, and notifyDataSetChanged rebinds all visible
     * rows because there is no per-item diff.
     */
    public void updateData(List<Vocabulary> words) {
        this.vocabularyList = words;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvWord;
        private ProgressBar progressBar;
        private LinearLayout itemVoc;

        VocabularyListWordAdapter adapter;

        public ViewHolder(@NonNull View itemView, VocabularyListWordAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            initView(itemView);
        }

        private void initView(View v) {
            tvWord = v.findViewById(R.id.word);
            progressBar = v.findViewById(R.id.progressBar);
            itemVoc = v.findViewById(R.id.item_voc);

            addEventForView();
        }

        private void addEventForView() {
            itemVoc.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }
}
