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
import com.jalnotia.englishdictionary.flow.presenter.FavoritePresenter;
import com.jalnotia.englishdictionary.flow.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favorite words; a row opens the word. Swiping a row left removes it from the
 * favorites, and the delete button clears them all after a confirmation.
 */
public class FavoriteActivity extends BaseActivity implements FavoriteView {

    private Toolbar mToolbar;
    private LinearLayout btnDeleteAll;
    private RecyclerView rvFavorite;
    private TextView showNoData;
    private RecyclerViewAdapter adapter;
    private FavoritePresenter favoritePresenter;
    private Paint paint = new Paint();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_favorite);
    }

    @Override
    protected void initViews() {
        favoritePresenter = new FavoritePresenter(this, this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_favorite));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        btnDeleteAll = findViewById(R.id.removeAllFavorite);
        rvFavorite = findViewById(R.id.rv_favorite);
        showNoData = findViewById(R.id.showNoData);

        rvFavorite.setHasFixedSize(true);
        rvFavorite.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new RecyclerViewAdapter(this, new ArrayList<>());
        rvFavorite.setAdapter(adapter);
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
        favoritePresenter.getFavorite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        favoritePresenter.onDetach();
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
                    favoritePresenter.deleteWordFavoriteById(words.remove(position).getWordId());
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
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(rvFavorite);
    }

    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.string_dialog_confirm_delete_favorite_word));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            favoritePresenter.deleteAllFavorite();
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
            rvFavorite.setVisibility(View.GONE);
        } else {
            showNoData.setVisibility(View.GONE);
            rvFavorite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFavoriteError() {
        // No favorites arrive as an error.
        showList(new ArrayList<>());
    }

    @Override
    public void getFavoriteComplete(List<Word> favorites) {
        showList(favorites);
    }

    @Override
    public void deleteFavoriteComplete(boolean delete) {
        favoritePresenter.getFavorite();
    }
}
