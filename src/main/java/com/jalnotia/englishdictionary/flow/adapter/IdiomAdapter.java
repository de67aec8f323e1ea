/*
 * Lists Idiom records as rows showing the idiom text and id, and opens IdiomResultActivity for a
 * tapped row. The tap reads the id back from the row's id text view, so the screen gets whatever
 * id was last bound into that row. notifyData swaps in a new list only when the list passes a
 * check on its first item.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.activity.IdiomResultActivity;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.jalnotia.englishdictionary.util.Contants;

import java.util.List;

public class IdiomAdapter extends RecyclerView.Adapter<IdiomAdapter.ViewHolder> {

    /**
     * Context used to start the result screen from a tap.
     */
    private Context Context;
    private List<Idiom> idioms;

    public IdiomAdapter(Context _context, List<Idiom> results) {
        Context = _context;
        idioms = results;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_idiom, viewGroup, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Binds by index into the list last accepted by notifyData or given to the constructor.
        final Idiom idiom = idioms.get(i);
        viewHolder.tvIdiomText.setText(idiom.getIdiomText());
        viewHolder.tvIdiomId.setText(idiom.getIdiomId());
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor shows no rows; notifyData never stores null.
        return idioms != null ? idioms.size() : 0;
    }

    /**
     * Null lists and lists whose first idiom has an empty id are ignored, and the current rows
     * stay. Only the first item is checked. An empty list clears the rows.
     */
    public void notifyData(List<Idiom> idiomList) {
        if (idiomList != null && (idiomList.isEmpty() || !TextUtils.isEmpty(idiomList.get(0).getIdiomId()))) {
            idioms = idiomList;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvIdiomText;
        private TextView tvIdiomId;
        IdiomAdapter adapter;

        ViewHolder(View itemView, IdiomAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            initView(itemView);
        }

        private void initView(View itemView) {

            tvIdiomId = itemView.findViewById(R.id.tv_idiom_id);
            tvIdiomText = itemView.findViewById(R.id.tv_idiom_text);
            // The listener is set once per holder and reads the id text at tap time, so a recycled
            // row sends the id it shows now.
            itemView.findViewById(R.id.itemCardIdiom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open idiom result activity
                    Intent intent = new Intent(Context, IdiomResultActivity.class);
                    // The id goes as a String under the IDIOMID extra, taken from the shown text.
                    intent.putExtra(Contants.NameExtra.IDIOMID, tvIdiomId.getText().toString());
                    Context.startActivity(intent);
                }
            });
        }
    }

}
