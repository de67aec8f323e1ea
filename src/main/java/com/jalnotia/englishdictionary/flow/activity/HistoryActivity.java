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
import com.jalnotia.englishdictionary.flow.presenter.HistoryPresenter;
import com.jalnotia.englishdictionary.flow.view.HistoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the searched words; a row opens the word. Swiping a row left removes it from the history,
 * and the delete button clears the history after a confirmation.
 */
public class HistoryActivity extends BaseActivity implements HistoryView {

    private Toolbar mToolbar;
    private LinearLayout btnDeleteAll;
    private RecyclerView rvHistory;
    private TextView showNoData;
    private RecyclerViewAdapter adapter;
    private HistoryPresenter historyPresenter;
    private Paint paint = new Paint();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history);
    }

    @Override
    protected void initViews() {
        historyPresenter = new HistoryPresenter(this, this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_history));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        btnDeleteAll = findViewById(R.id.removeAllHistory);
        rvHistory = findViewById(R.id.rv_history);
        showNoData = findViewById(R.id.showNoData);

        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter(this, new ArrayList<>());
        rvHistory.setAdapter(adapter);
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
        historyPresenter.getHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        historyPresenter.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                List<Word> words = adapter.getListWord();
                if (words != null && position >= 0 && position < words.size()) {
                    historyPresenter.deleteWordHistory(words.remove(position).getWordId());
                    adapter.notifyItemRemoved(position);
                }
                // The list is read again once the presenter reports the deletion.
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    paint.setColor(Color.parseColor("#FF5252"));
                    RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    c.drawRect(background, paint);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash_bin);
                    RectF iconDest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                    c.drawBitmap(icon, null, iconDest, paint);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(rvHistory);
    }

    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.string_dialog_confirm_delete_history));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            historyPresenter.deleteAllHistory();
            dialog.dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void showList(List<Word> words) {
        // A copy: the stored results change under the adapter while a deletion runs.
        adapter.setDataNotifyChange(new ArrayList<>(words));
        if (adapter.getItemCount() <= 0) {
            showNoData.setVisibility(View.VISIBLE);
            rvHistory.setVisibility(View.GONE);
        } else {
            showNoData.setVisibility(View.GONE);
            rvHistory.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getHistoryError() {
        // An empty history arrives as an error.
        showList(new ArrayList<>());
    }

    @Override
    public void getHistoryComplete(List<Word> histories) {
        showList(histories);
    }

    @Override
    public void deleteHistoryComplete(boolean delete) {
        historyPresenter.getHistory();
    }
}
