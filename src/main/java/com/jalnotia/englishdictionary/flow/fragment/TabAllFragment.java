/*
 * Shows a vertical RecyclerView of Idiom items through an IdiomAdapter. The adapter is created in
 * onViewCreated over a new, empty list and is exposed as a public field. Nothing in this class
 * adds items to the list. Scrolling slides the host IdiomActivity's favorite button out of view on
 * the way down and back in on the way up. Because of that, the host activity must be an
 * IdiomActivity.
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

public class TabAllFragment extends Fragment {
    private RecyclerView rvIdioms;
    private List<Idiom> idioms;
    public IdiomAdapter tabAllAdapter;
    private FloatingActionButton btnFavorite;
    private int DUR = 500;

    public TabAllFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run here, because initData in onViewCreated sets the adapter on rvIdioms.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tab_all, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        listener();
    }

    private void initView(ViewGroup rootView) {
        rvIdioms = (RecyclerView) rootView.findViewById(R.id.rv_idiom_all);
        rvIdioms.setHasFixedSize(true);
        rvIdioms.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    private void initData() {
        idioms = new ArrayList<>();
        tabAllAdapter = new IdiomAdapter(getActivity(), idioms);
        rvIdioms.setAdapter(tabAllAdapter);
        // The cast throws ClassCastException if the hosting activity is not an IdiomActivity.
        btnFavorite = ((IdiomActivity) getActivity()).btnIdiomFavorite;
    }

    private void listener() {
        rvIdioms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means a scroll down, a negative one a scroll up, and zero plays
                // nothing. Each animation lasts DUR, which is 500 ms.
                if (dy > 0) {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(DUR)
                            .playOn(btnFavorite);
                } else if (dy < 0) {
                    YoYo.with(Techniques.SlideInUp)
                            .duration(DUR)
                            .playOn(btnFavorite);
                }
            }
        });
    }
}
