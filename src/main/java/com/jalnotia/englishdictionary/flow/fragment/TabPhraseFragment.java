/*
 * Lists idioms vertically inside IdiomActivity and slides that activity's favourite button out
 * when the list scrolls down and back in when it scrolls up. onCreateView builds the RecyclerView.
 * onViewCreated then creates the adapter over a new empty list and adds the scroll listener.
 * Nothing in this class adds items. The public tabPhraseAdapter is the handle to that list from
 * outside.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jalnotia.englishdictionary.flow.activity.IdiomActivity;
import com.jalnotia.englishdictionary.flow.adapter.IdiomAdapter;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class TabPhraseFragment extends Fragment {

  private RecyclerView rvIdioms;
  private List<Idiom> idioms;
  /**
   * Null until onViewCreated runs initData. It is replaced with a fresh adapter each time the view
   * is created.
   */
  public IdiomAdapter tabPhraseAdapter;
  /**
   * Length in milliseconds of each slide animation on the favourite button.
   */
  private int DUR = 500;
  /**
   * Belongs to IdiomActivity. This fragment only animates it.
   */
  private FloatingActionButton btnFavorite;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_tab_phrase, container, false);
    // initView runs before the view is returned, so rvIdioms exists by the time onViewCreated
    // calls initData.
    initView(viewGroup);
    return viewGroup;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
    listener();

  }

  private void initView(View v) {
    rvIdioms = (RecyclerView) v.findViewById(R.id.rv_idiom_phrase);
    // Tells the RecyclerView that content changes do not change its own size, so it can skip
    // relayouts.
    rvIdioms.setHasFixedSize(true);
    rvIdioms.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
  }

  private void initData() {
    idioms = new ArrayList<>();
    tabPhraseAdapter = new IdiomAdapter(getActivity(), idioms);
    rvIdioms.setAdapter(tabPhraseAdapter);
    // The cast requires the host to be IdiomActivity; any other host throws ClassCastException.
    btnFavorite = ((IdiomActivity) getActivity()).btnIdiomFavorite;
  }

  private void listener() {
    rvIdioms.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0, as on a layout pass, starts no animation. Every positive or negative scroll
        // step restarts the matching slide.
        if (dy > 0) {
          // scroll down
          YoYo.with(Techniques.SlideOutDown)
                  .duration(DUR)
                  .playOn(btnFavorite);
        } else if (dy < 0) {
          // scroll up
          YoYo.with(Techniques.SlideInUp)
                  .duration(DUR)
                  .playOn(btnFavorite);
        }
      }
    });
  }
}
