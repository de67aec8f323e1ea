/*
 * Connects HistoryVocabularyActivity's annotated fields and handlers to the views in its layout.
 * The constructor finds each required view by id, casts it and assigns it to the activity's field.
 * It then attaches listeners that forward checked changes to onSwitchChanged and taps to
 * onClickSearch. The same views are kept in fields, so unbind can detach those listeners and clear
 * the activity's references.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;

public class HistoryVocabularyActivity_ViewBinding implements Unbinder {
    private HistoryVocabularyActivity target;

    private View view2131296441;
    private View view2131296440;
    private View view2131296666;

    public HistoryVocabularyActivity_ViewBinding(HistoryVocabularyActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public HistoryVocabularyActivity_ViewBinding(final HistoryVocabularyActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.cb_mastered, "field 'cbMastered' and method 'onSwitchChanged'");
        target.cbMastered = Utils.castView(view, R.id.cb_mastered, "field 'cbMastered'", RadioButton.class);
        // Kept so unbind can remove the listener from this same view later.
        view2131296441 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_learning, "field 'cbLearning' and method 'onSwitchChanged'");
        target.cbLearning = Utils.castView(view, R.id.cb_learning, "field 'cbLearning'", RadioButton.class);
        view2131296440 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSwitchChanged(p0, p1);
            }
        });
        target.rvVocs = Utils.findRequiredViewAsType(source, R.id.recycler_history_voc, "field 'rvVocs'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_lesson_result_search, "method 'onClickSearch'");
        view2131296666 = view;
        // DebouncingOnClickListener filters out rapid repeated taps before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
    }

    @Override
    public void unbind() {
        HistoryVocabularyActivity target = this.target;
        // A second call to unbind fails instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first; then each stored view loses its listener, so it
        // no longer calls back into the activity.
        target.cbMastered = null;
        target.cbLearning = null;
        target.rvVocs = null;

        ((CompoundButton) view2131296441).setOnCheckedChangeListener(null);
        view2131296441 = null;
        ((CompoundButton) view2131296440).setOnCheckedChangeListener(null);
        view2131296440 = null;
        view2131296666.setOnClickListener(null);
        view2131296666 = null;
    }
}
