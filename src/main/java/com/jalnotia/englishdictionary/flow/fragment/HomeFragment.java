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
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.adapter.FunctionAdapter;
import com.jalnotia.englishdictionary.flow.entities.Function;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.FavoritePresenter;
import com.jalnotia.englishdictionary.flow.presenter.HistoryPresenter;
import com.jalnotia.englishdictionary.flow.view.FavoriteView;
import com.jalnotia.englishdictionary.flow.view.HistoryView;
import com.jalnotia.englishdictionary.util.UtilRandom;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen of DictionaryActivity: the quick search entry, the random word card and the
 * favorite and history cards. A card is listed only while its list has words.
 */
public class HomeFragment extends Fragment implements FavoriteView, HistoryView {

    private RecyclerView rvFunction;
    private View btnQuickSearch;
    private FunctionAdapter functionAdapter;
    private FavoritePresenter favoritePresenter;
    private HistoryPresenter historyPresenter;
    private List<Word> favorites;
    private List<Word> histories;
    private int favoriteIndex;
    private int historyIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.frame_home_word_slide) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_home_word_slide, new WordSlidePageFragment())
                    .commit();
        }

        btnQuickSearch = view.findViewById(R.id.btn_home_quick_search);
        btnQuickSearch.setOnClickListener(v -> ((DictionaryActivity) requireActivity()).startQuickSearch());

        favoritePresenter = new FavoritePresenter(getActivity(), this);
        historyPresenter = new HistoryPresenter(getActivity(), this);

        rvFunction = view.findViewById(R.id.rv_home_function);
        rvFunction.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvFunction.setNestedScrollingEnabled(false);
        functionAdapter = new FunctionAdapter(getActivity(), new ArrayList<>()) {
            @Override
            protected void onClickChangeWord(int functionType) {
                if (functionType == TYPE_FAVORITE && favorites != null && favorites.size() > 0) {
                    favoriteIndex = UtilRandom.getRandomIndex(favoriteIndex, 0, favorites.size() - 1);
                } else if (functionType == TYPE_HISTORY && histories != null && histories.size() > 0) {
                    historyIndex = UtilRandom.getRandomIndex(historyIndex, 0, histories.size() - 1);
                }
                updateFunctions();
            }
        };
        rvFunction.setAdapter(functionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Words may have been saved or deleted on another screen, so both cards are read again.
        favoritePresenter.getFavorite();
        historyPresenter.getHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        favoritePresenter.onDetach();
        historyPresenter.onDetach();
    }

    private void updateFunctions() {
        List<Function> functions = new ArrayList<>();
        if (favorites != null && favorites.size() > 0) {
            functions.add(new Function(favorites.get(favoriteIndex), null, FunctionAdapter.TYPE_FAVORITE));
        }
        if (histories != null && histories.size() > 0) {
            functions.add(new Function(histories.get(historyIndex), null, FunctionAdapter.TYPE_HISTORY));
        }
        functionAdapter.setDataChange(functions);
    }

    @Override
    public void getFavoriteError() {
        // No favorites arrive as an error.
        favorites = null;
        updateFunctions();
    }

    @Override
    public void getFavoriteComplete(List<Word> favorites) {
        this.favorites = favorites;
        favoriteIndex = UtilRandom.random(0, favorites.size() - 1);
        updateFunctions();
    }

    @Override
    public void deleteFavoriteComplete(boolean delete) {

    }

    @Override
    public void getHistoryError() {
        histories = null;
        updateFunctions();
    }

    @Override
    public void getHistoryComplete(List<Word> histories) {
        this.histories = histories;
        historyIndex = UtilRandom.random(0, histories.size() - 1);
        updateFunctions();
    }

    @Override
    public void deleteHistoryComplete(boolean delete) {

    }
}
