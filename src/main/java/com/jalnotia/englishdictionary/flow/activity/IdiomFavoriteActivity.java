/*
 * Shows the user's favorite idioms in a vertical list and lets them unmark one with a left swipe
 * or clear them all after a confirm dialog. initViews builds the presenter over the "idioms"
 * database helper and finds the views. setListeners has to come after it, because it builds the
 * adapter, attaches the swipe helper and wires the delete button using those views. onResume asks
 * the presenter for favorites. showComplete, the view callback, stores the list in idiomList,
 * feeds it to the adapter and switches between the empty message and the list card.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.content.DialogInterface;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.database.DatabaseIdiomHelper;
import com.jalnotia.englishdictionary.flow.adapter.IdiomAdapter;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.jalnotia.englishdictionary.flow.presenter.IdiomPresenter;
import com.jalnotia.englishdictionary.flow.view.IdiomFavoriteView;

import java.util.ArrayList;
import java.util.List;

public class IdiomFavoriteActivity extends BaseActivity implements IdiomFavoriteView {

    private Toolbar mToolbar;
    private LinearLayout btnDeleteIdiomFav;
    RecyclerView rvIdiomFavorite;
    IdiomAdapter adapterIdiomFavorite;
    TextView showNoData;
    /**
     * One Paint reused for every swipe frame, recolored before each draw.
     */
    private Paint paint = new Paint();
    CardView cardIdiomFavorite;

    /**
     * Null until showComplete first runs; swipe positions index into this list.
     */
    List<Idiom> idiomList;
    private IdiomPresenter idiomPresenter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_idiom_favorite);
    }

    @Override
    protected void bind() {
    }

    @Override
    protected void initViews() {
        // The activity is passed twice, as the context and as the IdiomFavoriteView that receives
        // results.
        idiomPresenter = new IdiomPresenter(this, this, new DatabaseIdiomHelper(this, "idioms"));
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.title_idioms_favorite));
        mToolbar.setTitleTextColor(Color.WHITE);
        initView();
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void setListeners() {
        initData();
        initSwipe();
        btnDeleteIdiomFav.setOnClickListener(v -> createAndShowAlertDialog());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows, then loads the favorites: at start, and on return from the detail
        // screen, which may have changed them.
        adapterIdiomFavorite.notifyDataSetChanged();
        if (idiomPresenter != null) {
            idiomPresenter.getDataIdiomFavorite();
        }
    }

    private void initView() {
        btnDeleteIdiomFav = findViewById(R.id.removeAllIdiomFav);
        rvIdiomFavorite = findViewById(R.id.rv_idiom_favorite);
        showNoData = findViewById(R.id.showNoData);
        cardIdiomFavorite = findViewById(R.id.cardIdiomFavorite);
    }

    private void initData() {
        // The adapter is handed idiomList as it is at this moment, which is still null unless
        // showComplete has already run.
        rvIdiomFavorite.setHasFixedSize(true);
        rvIdiomFavorite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterIdiomFavorite = new IdiomAdapter(this, idiomList);
        rvIdiomFavorite.setAdapter(adapterIdiomFavorite);

        // Shows the empty state up front. Only showComplete switches the card back on once rows
        // exist.
        if (adapterIdiomFavorite.getItemCount() <= 0) {
            showNoData.setVisibility(View.VISIBLE);
            cardIdiomFavorite.setVisibility(View.GONE);
        }
        // onResume, which follows, loads the favorites.
    }

    private void initSwipe() {
        // Drag flags 0 disable moving rows; both horizontal swipe directions are enabled.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning false means no row is ever reordered.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
               // Only a left swipe unmarks the idiom (favorite value 0) and drops its row from
               // idiomList. A right swipe changes no data, and the rebind below just redraws the
               // row in place.
               int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    if (idiomPresenter != null && idiomList != null && idiomList.size() > 0) {
                        idiomPresenter.setIsFavorite(idiomList.get(position).getIdiomId(), 0);
                        idiomList.remove(position);
                    }

                }

                // Runs for both directions so the swiped-away view is rebound to the current list.
                adapterIdiomFavorite.notifyDataSetChanged();
            }


            @Override
            public void onChildDraw(Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    // The icon box is inset one third of the row height from the top, bottom and
                    // right edge. For a 90px row, width is 30, so the icon fills right-60 to
                    // right-30 horizontally and top+30 to bottom-30 vertically, a 30x30 square.
                    float width = height / 3;

                    // red background with a trash icon while swiping left
                    if (dX < 0) {
                        paint.setColor(Color.parseColor("#FF5252"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash_bin);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, paint);
                    }

                    }
                // Called after the background is painted so the default drawing, which moves the
                // row by dX, lands on top of it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }


        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rvIdiomFavorite);
    }

    /**
     * A confirm dialog guards the bulk action. Cancel only dismisses it and leaves the favorites
     * unchanged.
     */
    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.string_dialog_confirm_delete_favorite));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (idiomPresenter != null) {
                    // Asks the presenter, through setAllFavorite, to change the stored favorites
                    // in bulk.
                    idiomPresenter.setAllFavorite();
                }
                // Empties the list directly instead of reloading it from the presenter.
                showComplete(new ArrayList<>());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void showPre() {

    }

    @Override
    public void showError(int code) {

    }

    @Override
    public void showComplete(List<Idiom> idiomList) {
        // Storing the same list the adapter is given keeps swipe positions and displayed rows
        // aligned.
        this.idiomList = idiomList;
        adapterIdiomFavorite.notifyData(idiomList);
        // An empty result shows the no-data text and hides the card, and any rows bring the card
        // back.
        if (adapterIdiomFavorite.getItemCount() <= 0) {
            showNoData.setVisibility(View.VISIBLE);
            cardIdiomFavorite.setVisibility(View.GONE);
        } else {
            showNoData.setVisibility(View.GONE);
            cardIdiomFavorite.setVisibility(View.VISIBLE);
        }
    }


}
