/*
 * Shows proverbs as a vertical idiom list in IdiomActivity and hides or reveals that activity's
 * favourite button with a slide animation as the user scrolls. The RecyclerView is set up in
 * onCreateView. onViewCreated then attaches an adapter over an empty list and registers the scroll
 * listener. The list is never filled here. tabProverbAdapter is public, so the list is reached
 * through it.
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

public class TabProverbFragment extends Fragment {

    private RecyclerView rvIdioms;
    private List<Idiom> idioms;
    /**
     * Null until initData runs in onViewCreated. Each new view gets a new adapter and a new empty
     * list.
     */
    public IdiomAdapter tabProverbAdapter;
    /**
     * Length in milliseconds of each slide-out and slide-in of the favourite button.
     */
    private int DUR=500;
    /**
     * Taken from IdiomActivity. This fragment only plays animations on it.
     */
    private FloatingActionButton btnFavorite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup= (ViewGroup)inflater.inflate(R.layout.fragment_tab_proverb,container,false);
        // Binding here, before onViewCreated, means rvIdioms is set when initData attaches the
        // adapter.
        initView(viewGroup);
        return viewGroup;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData has to follow initView because it sets the adapter on rvIdioms. The listener
        // reads btnFavorite only when a scroll happens.
        initData();
        listener();

    }

    private void initView(View v) {
        rvIdioms= (RecyclerView) v.findViewById(R.id.rv_idiom_proverb);
        // Fixed size lets the RecyclerView skip remeasuring itself when the adapter's contents
        // change.
        rvIdioms.setHasFixedSize(true);
        rvIdioms.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
    }
    private void initData() {
        idioms=new ArrayList<>();
        tabProverbAdapter=new IdiomAdapter(getActivity(),idioms);
        rvIdioms.setAdapter(tabProverbAdapter);
        // The host must be IdiomActivity, or this cast throws ClassCastException.
        btnFavorite = ((IdiomActivity) getActivity()).btnIdiomFavorite ;
    }

    private void listener() {
        rvIdioms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means the content moved up under the finger, which slides the button
                // down out of sight. Negative dy brings it back. Zero does nothing.
                if(dy>0){
                    // scroll down
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(DUR)
                            .playOn(btnFavorite);
                }else if(dy<0){
                    // scroll up
                    YoYo.with(Techniques.SlideInUp)
                            .duration(DUR)
                            .playOn(btnFavorite);
                }
            }
        });
    }
}
