/*
 * Shows downloadable Language entries with name, file size and an icon that reflects the download
 * flag. A row tap forwards that row's Language to an OnItemClickListener supplied by the caller.
 * changeImage writes the downloaded flag to the database through RealmLanguageHelper. It then asks
 * RecyclerView to rebind the row, and onBindViewHolder reads getIsDownload again to pick the icon.
 * Binding and clicks both index the same RealmResults by position.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.database.RealmLanguageHelper;
import com.jalnotia.englishdictionary.flow.entities.Language;

import io.realm.RealmResults;

public class RecyclerViewLanguageAdapter extends RecyclerView.Adapter<RecyclerViewLanguageAdapter.ViewHolder> {

    private Context Context;
    private RealmResults<Language> languages;
    /**
     * May be null; taps are then ignored, because onClick checks it before calling.
     */
    private OnItemClickListener listener;

    public RecyclerViewLanguageAdapter(Context context, OnItemClickListener listener, RealmResults<Language> languages) {
        this.Context = context;
        this.languages = languages;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row_language, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (languages != null && languages.size() > 0) {
            Language language = languages.get(position);
            if (language != null) {
                holder.tvLanguageName.setText(language.getLanguageName());
                holder.tvFileSize.setText(language.getFileSize());
                // Both branches set an image so a recycled holder never keeps the icon of the row
                // it showed before.
                if (language.getIsDownload()) {
                    holder.imgDownloadLanguage.setImageResource(R.drawable.ic_done_black_24px);
                } else {
                    holder.imgDownloadLanguage.setImageResource(R.drawable.ic_get_app_black_24px);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return (languages != null) ? languages.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerViewLanguageAdapter adapter;
        private TextView tvLanguageName, tvFileSize;
        private ImageView imgDownloadLanguage;
        private RelativeLayout rowRelativeLayout;

        public ViewHolder(View itemView, RecyclerViewLanguageAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            initView(itemView);
        }

        private void initView(View itemView) {
            tvLanguageName = (TextView) itemView.findViewById(R.id.tvLanguageName);
            tvFileSize = (TextView) itemView.findViewById(R.id.tvFileSize);
            imgDownloadLanguage = (ImageView) itemView.findViewById(R.id.imgDownloadLanguage);
            rowRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rowRelativeLayoutLanguage);
            // The listener sits on the inner row layout, not on itemView. onClick switches on that
            // layout's id.
            rowRelativeLayout.setOnClickListener(this);

        }


        /**
         * Marks this holder's language as downloaded, then redraws the row at the given position.
         * The lookup uses getAdapterPosition, so the argument should refer to the same row.
         */
        public void changeImage(int position) {
            if (languages != null && languages.size() > 0) {
                Language language = languages.get(getAdapterPosition());
                // A new helper is created on each call and given the language id, with true as the
                // downloaded value.
                new RealmLanguageHelper(Context).updateIsDownLoadToDB(language.getLanguageId(), true);
            }
            // Runs even when the list is null or empty, so the row at the given position is still
            // redrawn.
            notifyItemChanged(position);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.rowRelativeLayoutLanguage:
                    if (languages != null && languages.size() > 0 && listener != null) {
                        Language language = languages.get(getAdapterPosition());
                        listener.onItemClick(language);

                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the caller to react to a row tap. It receives the Language at the tapped
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(Language language);
    }
}
