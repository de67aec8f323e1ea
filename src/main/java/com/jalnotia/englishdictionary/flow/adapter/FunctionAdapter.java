/*
 * Shows a list of Function entries as cards, with one layout for favorite entries (type 1) and one
 * for history entries (type 2); each card holds a word, its description and buttons.
 * getItemViewType returns the entry's function type, onCreateViewHolder picks the card layout from
 * it, and onBindViewHolder fills the card from the entry's Word. Both holders read the shared
 * functionList by adapter position at tap time. The shuffle button reports the function type to
 * the subclass through onClickChangeWord, the content opens the word's detail screen, the page
 * button opens the full favorite or history list, and the US and UK buttons speak the word.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomButton;
import com.jalnotia.englishdictionary.flow.activity.FavoriteActivity;
import com.jalnotia.englishdictionary.flow.activity.HistoryActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Function;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;

import java.util.List;

public abstract class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context used to start every screen opened from a tap; it is the context passed to the
     * constructor, not the parent view's.
     */
    private Context Context;
    public static final int TYPE_FAVORITE = 1;
    public static final int TYPE_HISTORY = 2;
    /**
     * Colour strings handed to every US and UK speaker button in both kinds of card.
     */
    private String teal_700 = "#00796B";
    private String dark = "#000000";
    /**
     * Read by binding, by getItemViewType and by both holders' click handlers; setDataChange
     * replaces it as a whole.
     */
    private List<Function> functionList;

    public FunctionAdapter(Context _context, List<Function> list) {
        Context = _context;
        functionList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType. Each case inflates into the parent without
        // attaching, since RecyclerView attaches rows itself.
        switch (viewType) {
            case TYPE_FAVORITE:
                View viewFavorite = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_favorite, viewGroup, false);
                return new FavoriteViewHolder(viewFavorite);
            case TYPE_HISTORY:
                View viewHistory = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_history, viewGroup, false);
                return new HistoryViewHolder(viewHistory);
        }
        // Any other type (0 for a null item, or another function type) gets an empty row, which
        // binding leaves as it is.
        return new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder casts below rely on getItemViewType having returned this same function type
        // for the position, so the holder was made for it. An entry with no Word leaves the card
        // with whatever text it already had.
        Function item = functionList.get(position);
        if (item != null)
            switch (item.getFunctionType()) {
                case TYPE_FAVORITE:
                    if (item.getWord() != null) {
                        FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;
                        favoriteViewHolder.tvFavWordTitle.setText(item.getWord().getWord());
                        favoriteViewHolder.tvFavWordDes.setText(item.getWord().getDescribeWord());
                        favoriteViewHolder.tvFavWordTitle.setText(item.getWord().getWord());
                    }
                    break;
                case TYPE_HISTORY:
                    if (item.getWord() != null) {
                        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
                        historyViewHolder.tvHisWordTitle.setText(item.getWord().getWord());
                        historyViewHolder.tvHisWordDes.setText(item.getWord().getDescribeWord());
                        historyViewHolder.tvHisWordTitle.setText(item.getWord().getWord());
                    }
                    break;
            }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return functionList != null ? functionList.size() : 0;
    }

    /**
     * Get the type of view that will be created by {@link #onCreateViewHolder(ViewGroup, int)} for the given position.
     *
     * @param position The position in the list of the item at which the ViewType will be checked.
     * @return The function type of the item, or 0 if there is none.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, a history entry at position 1 returns 2 and gets a card_view_history card;
        // a null entry returns 0 and gets the empty row.
        if (functionList != null) {
            final Function item = functionList.get(position);
            if (item != null) {
                return item.getFunctionType();
            }
        }
        return 0;
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row; later changes to that list
     * show only after another notify call.
     */
    public void setDataChange(List<Function> data) {
        functionList = data;
        notifyDataSetChanged();
    }

    /**
     * Receives the function type of the tapped card's entry, 1 for favorite or 2 for history, when
     * its shuffle button is tapped.
     */
    protected abstract void onClickChangeWord(int functionType);


    /**
     * Card for a history entry. It looks up its entry in functionList when tapped instead of
     * keeping the entry from binding, so a tap acts on whatever entry sits at its position at that
     * moment.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvHisWordTitle,
                tvHisWordDes, tvHisWordId;
        private CustomButton btnHisUs, btnHisUk;
        private LinearLayout layoutHisContent;
        private RelativeLayout imgHisShuffle;
        private RelativeLayout historyPage;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.initView(itemView);
        }

        private void initView(View itemView) {
            tvHisWordId = itemView.findViewById(R.id.tv_history_word_id);
            tvHisWordTitle = itemView.findViewById(R.id.tv_history_word_title);
            tvHisWordDes = itemView.findViewById(R.id.tv_history_word_content);
            imgHisShuffle = itemView.findViewById(R.id.shuffle);
            historyPage = itemView.findViewById(R.id.history_page);

            btnHisUs = itemView.findViewById(R.id.layoutHistorySpeakerUS);
            btnHisUk = itemView.findViewById(R.id.layoutHistorySpeakerUK);
            // Both speaker buttons are styled once, when the holder is made, not on each bind.
            btnHisUs.setBackgroundButtonAndTextSpeak(teal_700, dark);
            btnHisUk.setBackgroundButtonAndTextSpeak(teal_700, dark);

            layoutHisContent = itemView.findViewById(R.id.history_content);
            imgHisShuffle.setOnClickListener(this);
            layoutHisContent.setOnClickListener(this);
            historyPage.setOnClickListener(this);
            initBtnSpeak();

        }

        /**
         * Labels the two speaker buttons and routes their taps to this holder's onClick, which
         * tells them apart by view id.
         */
        private void initBtnSpeak() {
            btnHisUs.setNameButton("US");
            btnHisUs.setOnClickListener(this);
            btnHisUk.setNameButton("UK");
            btnHisUk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A replaced list has no positions until its next layout pass; a tap then does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                // Each branch takes the entry at the current position. A null entry or Word makes
                // the tap do nothing, and the speaker branches also skip an empty word text.
                case R.id.shuffle:
                    final Function functionItem = functionList.get(getAdapterPosition());
                    if (functionItem != null)
                        onClickChangeWord(functionItem.getFunctionType());
                    break;
                case R.id.history_content:
                    final Function functionHis = functionList.get(getAdapterPosition());
                    if (functionHis != null)
                        sentData(functionHis.getWord());
                    break;
                case R.id.history_page:
                    // Opens the full history screen; this needs no entry, but it still runs only
                    // while the row has a position.
                    Context.startActivity(new Intent(Context, HistoryActivity.class));
                    break;
                // The US and UK buttons speak through CustomButton's own playUS and playUK.
                case R.id.layoutHistorySpeakerUS:
                    Function functionSpeakerUS = functionList.get(getAdapterPosition());
                    if (functionSpeakerUS != null) {
                        if (functionSpeakerUS.getWord() != null && !TextUtils.isEmpty(functionSpeakerUS.getWord().getWord()))
                            btnHisUs.playUS(functionSpeakerUS.getWord().getWord());
                    }
                    break;
                case R.id.layoutHistorySpeakerUK:
                    Function functionSpeakerUK = functionList.get(getAdapterPosition());
                    if (functionSpeakerUK != null)
                        if (functionSpeakerUK.getWord() != null && !TextUtils.isEmpty(functionSpeakerUK.getWord().getWord()))
                            btnHisUk.playUK(functionSpeakerUK.getWord().getWord());
                    break;
            }
        }
    }

    /**
     * Card for a favorite entry, with the same wiring as HistoryViewHolder, its own view ids and
     * FavoriteActivity as the page target.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvFavWordTitle,
                tvFavWordDes, tvFavWordId;
        private CustomButton btnFavUs, btnFavUk;
        private LinearLayout layoutFavContent;
        private RelativeLayout imgFavShuffle;
        private RelativeLayout favoritePage;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvFavWordId = itemView.findViewById(R.id.tv_favorite_word_id);
            tvFavWordTitle = itemView.findViewById(R.id.tv_favorite_word_title);
            tvFavWordDes = itemView.findViewById(R.id.tv_favorite_word_content);
            imgFavShuffle = itemView.findViewById(R.id.shuffle);
            favoritePage = itemView.findViewById(R.id.favorite_page);
            btnFavUs = itemView.findViewById(R.id.layoutFavoriteSpeakerUS);
            btnFavUk = itemView.findViewById(R.id.layoutFavoriteSpeakerUK);
            btnFavUk.setBackgroundButtonAndTextSpeak(teal_700, dark);
            btnFavUs.setBackgroundButtonAndTextSpeak(teal_700, dark);

            layoutFavContent = itemView.findViewById(R.id.favorite_content);
            imgFavShuffle.setOnClickListener(this);
            layoutFavContent.setOnClickListener(this);
            favoritePage.setOnClickListener(this);
            initBtnSpeak();

        }

        private void initBtnSpeak() {
            btnFavUs.setNameButton("US");
            btnFavUs.setOnClickListener(this);
            btnFavUk.setNameButton("UK");
            btnFavUk.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A replaced list has no positions until its next layout pass; a tap then does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                case R.id.shuffle:
                    final Function functionItem = functionList.get(getAdapterPosition());
                    onClickChangeWord(functionItem.getFunctionType());
                    break;
                // The content area opens the word's detail screen through sentData, as on the
                // history card.
                case R.id.favorite_content:
                    final Function functionFav = functionList.get(getAdapterPosition());
                    if (functionFav != null)
                        sentData(functionFav.getWord());
                    break;
                case R.id.favorite_page:
                    // Opens the full favorite list screen.
                    Context.startActivity(new Intent(Context, FavoriteActivity.class));
                    break;
                case R.id.layoutFavoriteSpeakerUS:
                    // Speaks the entry's word through the US button, only when the entry, its Word
                    // and the word text are all present.
                    Function functionSpeakerUS = functionList.get(getAdapterPosition());
                    if (functionSpeakerUS != null)
                        if (functionSpeakerUS.getWord() != null && !TextUtils.isEmpty(functionSpeakerUS.getWord().getWord()))
                            btnFavUs.playUS(functionSpeakerUS.getWord().getWord());
                    break;
                case R.id.layoutFavoriteSpeakerUK:
                    Function functionSpeakerUK = functionList.get(getAdapterPosition());
                    if (functionSpeakerUK != null)
                        if (functionSpeakerUK.getWord() != null && !TextUtils.isEmpty(functionSpeakerUK.getWord().getWord()))
                            btnFavUk.playUK(functionSpeakerUK.getWord().getWord());
                    break;
            }
        }
    }

    /**
     * Starts WordDetailActivity with the Word under the WORDOBJECT extra. The cast needs the Word
     * to be Parcelable at run time, and a null word starts nothing.
     */
    private void sentData(Word word) {
        if (word != null) {
            Intent intent = new Intent(Context, WordDetailActivity.class);
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
            Context.startActivity(intent);
        }
    }

}
