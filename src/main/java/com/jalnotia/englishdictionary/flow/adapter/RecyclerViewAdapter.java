/*
 * Shows a list of Word entries as card rows and opens WordDetailActivity for the tapped card.
 * onCreateViewHolder inflates card_row and builds a ViewHolder, which finds its views and
 * registers itself as the card's click listener. onBindViewHolder copies one Word into the row. A
 * click looks up the Word at the holder's current position in the same list and starts the detail
 * screen with that Word as a Parcelable extra. setDataNotifyChange swaps the list, after which
 * every count, bind and click reads the new one.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.Utils;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Used only to build and start the detail Intent, so it must be able to start an activity.
     */
    private Context Context;
    private List<Word> realmResultWords;
    /**
     * Shared by all holders: each new holder's initView overwrites it and registers the click
     * listener at once, so each card still gets its own listener.
     */
    private RelativeLayout itemCard;

    public RecyclerViewAdapter(Context context, List<Word> realmResultWords) {
        this.realmResultWords = realmResultWords;
        this.Context = context;
    }


    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position comes from RecyclerView and stays below getItemCount, which reads this same
        // list.
        Word row = realmResultWords.get(position);
        holder.tvWord.setText(row.getWord());
        // Both branches set the text because holders are recycled. Without the else, a row with no
        // pronunciation would keep the text of the row it last showed.
        if (!TextUtils.isEmpty(row.getPronounce())) {
            holder.tvPronounce.setText(row.getPronounce());
        } else {
            holder.tvPronounce.setText("");
        }

        holder.tvMeanWord.setText(row.getDescribeWord());
        // The stored language type is turned into a display name by Utils before it is shown.
        holder.tvWordLanguageTypes.setText(Utils.ConvertLanguageTypeToLanguageName(row.getWordLanguageType()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return (realmResultWords != null) ? realmResultWords.size() : 0;
    }

    /**
     * Returns the adapter's own list reference, the same one later binds and clicks read.
     */
    public List<Word> getListWord() {
        return realmResultWords;
    }


    /**
     * An inner class, so clicks read the enclosing adapter's current realmResultWords and Context
     * instead of copies taken at creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvWord, tvMeanWord, tvPronounce, tvWordLanguageTypes;
        RecyclerViewAdapter adapter;

        public ViewHolder(View itemView, RecyclerViewAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            initView(itemView);
        }

        private void initView(View itemView) {
            tvWord = (TextView) itemView.findViewById(R.id.tvWord);
            tvMeanWord = (TextView) itemView.findViewById(R.id.tvMeanWord);
            tvPronounce = (TextView) itemView.findViewById(R.id.tvPronounce);
            tvWordLanguageTypes = (TextView) itemView.findViewById(R.id.tvWordLanguageTypes);
            itemCard = (RelativeLayout) itemView.findViewById(R.id.itemCard);
            addEventForView();
        }

        private void addEventForView() {
            itemCard.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.itemCard:
                    // This guard keeps get() from being called on a null or empty list, or with
                    // no position while a replaced list waits for its next layout pass.
                    if (realmResultWords != null && realmResultWords.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Word word = realmResultWords.get(getAdapterPosition());
                        sentData(word);

                    }
                    break;
            }
        }

        private void sentData(Word word) {
            if (word != null) {
                Intent intent = new Intent(Context, WordDetailActivity.class);
                intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
                Context.startActivity(intent);
            }

        }
    }

    /**
     * Replaces the list and rebinds every visible row with no diffing. Even a list with one
     * changed item redraws them all.
     */
    public void setDataNotifyChange(List<Word> words) {
        this.realmResultWords = words;
        notifyDataSetChanged();
    }
}
