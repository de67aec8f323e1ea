/*
 * Shows a list of lessons on a screen that switches between three panels: a waiting panel, a
 * no-data panel with a retry button, and a card holding the RecyclerView. onCreateView looks up
 * the views and adds an ad. onViewCreated then creates the LessonPresenter and starts loading,
 * which relies on the views having already been found. The presenter reports back through the
 * LessonView callbacks. Each callback picks a panel through showControl, and a loaded list is
 * handed to the adapter.
 */
package com.jalnotia.englishdictionary.flow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.flow.adapter.LessonAdapter;
import com.jalnotia.englishdictionary.flow.entities.Lesson;
import com.jalnotia.englishdictionary.flow.presenter.LessonPresenter;
import com.jalnotia.englishdictionary.flow.view.LessonView;
import com.jalnotia.englishdictionary.util.AdsUtil;
import com.jalnotia.englishdictionary.util.UtilNetwork;

import java.util.ArrayList;
import java.util.List;

public class LessonFragment extends Fragment implements View.OnClickListener, LessonView {
    private RecyclerView rvLesson;
    private CardView cardLesson;
    private LinearLayout layoutNotData;
    private LinearLayout layoutLessonWait;
    /**
     * These are the status codes for showControl; each value selects which one of the three panels
     * is visible.
     */
    private static int LAYOUT_WAIT = 1;
    private int LAYOUT_NOT_DATA = 2;
    private static int LAYOUT_LESSON_RESULT = 3;
    private Button btnRetry;

    private List<Lesson> lessons;
    private LessonAdapter lessonAdapter;
    private LessonPresenter lessonPresenter;


    public LessonFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_lesson, container, false);

        initView(view);
        AdsUtil.addAdMod(getActivity(),view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter has to be assigned before listening() runs, because listening() starts the
        // first load through it.
        lessonPresenter = new LessonPresenter(getActivity(), this);
        listening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry only acts when the device is online: it shows the waiting panel and downloads
            // again. When offline, the click is ignored and the current panel stays.
            case R.id.btn_retry_lesson:
                if (UtilNetwork.isConnected(getActivity())) {
                    showControl(LAYOUT_WAIT);
                    if (lessonPresenter != null) {
                        lessonPresenter.downloadLessonNew();
                    }
                }
                break;
        }
    }

    private void initView(View view) {
        rvLesson = view.findViewById(R.id.rv_lesson);
        cardLesson = view.findViewById(R.id.cardLesson);
        layoutNotData = view.findViewById(R.id.layout_lesson_not_data);
        layoutLessonWait = view.findViewById(R.id.layout_lesson_wait);
        btnRetry = view.findViewById(R.id.btn_retry_lesson);
    }

    private void listening() {
        // get event click view
        btnRetry.setOnClickListener(this);

        // init recycleView
        rvLesson.setHasFixedSize(true);
        rvLesson.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list. Lessons arrive later through showLessonComplete,
        // which passes them to notifyData.
        lessons = new ArrayList<>();
        lessonAdapter = new LessonAdapter(getActivity(), lessons);
        rvLesson.setAdapter(lessonAdapter);

        // download new lessons when online, otherwise load the stored ones
        if (UtilNetwork.isConnected(requireActivity())) {
            if (lessonPresenter != null) {
                lessonPresenter.downloadLessonNew();
            }
        } else {
            if (lessonPresenter != null) {
                lessonPresenter.getLessons();
            }
        }


    }

    /**
     * show loaded lessons
     */
    @Override
    public void showLessonComplete(final List<Lesson> lessonList) {
        // Switches to the list card, then gives the new lessons to the adapter so the RecyclerView
        // redraws with them.
        showControl(LAYOUT_LESSON_RESULT);
        lessonAdapter.notifyData(lessonList);
    }

    /**
     * show error get lesson
     */
    @Override
    public void showError() {
        showControl(LAYOUT_NOT_DATA);
    }

    @Override
    public void showLessonPre() {
        showControl(LAYOUT_WAIT);
    }

    //check control ui
    private void showControl(int status) {
        // Each branch shows exactly one panel and hides the other two. A status that matches none
        // of the three codes leaves visibility unchanged.
        if (status == LAYOUT_WAIT) {
            layoutLessonWait.setVisibility(View.VISIBLE);
            layoutNotData.setVisibility(View.GONE);
            cardLesson.setVisibility(View.GONE);
        } else if (status == LAYOUT_NOT_DATA) {
            layoutLessonWait.setVisibility(View.GONE);
            layoutNotData.setVisibility(View.VISIBLE);
            cardLesson.setVisibility(View.GONE);
        } else if (status == LAYOUT_LESSON_RESULT) {
            layoutLessonWait.setVisibility(View.GONE);
            layoutNotData.setVisibility(View.GONE);
            cardLesson.setVisibility(View.VISIBLE);
        }
    }
}
