/*
 * Shows a list of saved words; each subclass supplies the title, the confirmation text and the
 * load and delete operations. onResume calls loadWords each time the screen comes back, and
 * subclasses hand the result to showList. showList copies the words into the adapter and switches
 * between the list and the empty message. A left swipe removes a row from the adapter's list and
 * passes its word id to deleteWord, and the delete-all button asks for confirmation before it
 * calls deleteAllWords.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.flow.adapter.RecyclerViewAdapter;
import com.jalnotia.englishdictionary.flow.entities.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of saved words (favorites or history); a row opens the word. Swiping a row left removes
 * it, and the delete button clears the list after a confirmation.
 */
public abstract class WordListActivity extends BaseActivity {

    private Toolbar mToolbar;
    private LinearLayout btnDeleteAll;
    private RecyclerView rvWords;
    private TextView showNoData;
    private RecyclerViewAdapter adapter;
    /**
     * One Paint is shared by every onChildDraw call and set to the swipe color before each draw.
     */
    private Paint paint = new Paint();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_word_list);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(getTitleId()));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        btnDeleteAll = findViewById(R.id.removeAllWords);
        rvWords = findViewById(R.id.rv_words);
        showNoData = findViewById(R.id.showNoData);

        rvWords.setHasFixedSize(true);
        rvWords.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts empty and is filled by showList.
        adapter = new RecyclerViewAdapter(this, new ArrayList<>());
        rvWords.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        initSwipe();
        btnDeleteAll.setOnClickListener(v -> createAndShowAlertDialog());
    }

    @Override
    protected void bind() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWords();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow finishes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSwipe() {
        // Drag flags of 0 rule out reordering, and LEFT is the only swipe direction; onMove
        // returning false keeps the list order fixed.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // getAdapterPosition can return NO_POSITION (-1) while a layout is pending, and
                // the range check drops such swipes.
                int position = viewHolder.getAdapterPosition();
                List<Word> words = adapter.getListWord();
                if (words != null && position >= 0 && position < words.size()) {
                    // The row leaves the adapter's own list and is animated out at once; only its
                    // word id goes on to deleteWord.
                    deleteWord(words.remove(position).getWordId());
                    adapter.notifyItemRemoved(position);
                }
                // The list is read again once the presenter reports the deletion.
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The background is drawn only during a swipe that has moved left, where dX is
                // negative.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
                    View itemView = viewHolder.itemView;
                    // The icon's side is a third of the row height. For a 150 px row, width is 50:
                    // the icon fills the box from right−100 to right−50 and from top+50 to
                    // bottom−50.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    paint.setColor(Color.parseColor("#FF5252"));
                    RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    c.drawRect(background, paint);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash_bin);
                    RectF iconDest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                    c.drawBitmap(icon, null, iconDest, paint);
                }
                // super moves the row by dX after the background is drawn, so the row slides over
                // the red area.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(rvWords);
    }

    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(getConfirmDeleteAllId()));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            // Runs only on the positive button; cancel just closes the dialog.
            deleteAllWords();
            dialog.dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    protected void showList(List<Word> words) {
        // A copy: the stored results change under the adapter while a deletion runs.
        adapter.setDataNotifyChange(new ArrayList<>(words));
        // An empty list hides the RecyclerView and shows the no-data text instead.
        if (adapter.getItemCount() <= 0) {
            showNoData.setVisibility(View.VISIBLE);
            rvWords.setVisibility(View.GONE);
        } else {
            showNoData.setVisibility(View.GONE);
            rvWords.setVisibility(View.VISIBLE);
        }
    }

    /**
     * String resource id that initViews sets as the toolbar title.
     */
    protected abstract int getTitleId();

    /**
     * String resource id of the confirmation dialog's title.
     */
    protected abstract int getConfirmDeleteAllId();

    /** Reads the list; the result comes back through showList. */
    protected abstract void loadWords();

    /**
     * Receives the id of a swiped word after its row has already left the adapter's list.
     */
    protected abstract void deleteWord(String wordId);

    /**
     * Called only after the user confirms in the dialog.
     */
    protected abstract void deleteAllWords();
}
