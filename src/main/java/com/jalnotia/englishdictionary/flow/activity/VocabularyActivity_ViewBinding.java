/*
 * Connects five clickable views of the vocabulary screen to handler methods on VocabularyActivity,
 * and detaches them again on unbind. The constructor looks up each view by resource id under a
 * root view, keeps it in a field and installs a debouncing click listener that forwards to the
 * matching handler. unbind clears the target and every listener, and may run only once per
 * instance.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;

public class VocabularyActivity_ViewBinding implements Unbinder {
  private VocabularyActivity target;

  /**
   * Each view field is kept only so that unbind can remove its listener later.
   */
  private View view7f09019a;

  private View view7f090324;

  private View view7f090323;

  private View view7f090325;

  private View view7f090327;

  /**
   * Uses the activity window's decor view as the root, so the ids are searched across the whole
   * window.
   */
  public VocabularyActivity_ViewBinding(VocabularyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VocabularyActivity_ViewBinding(final VocabularyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is not found under source, and the
    // description string names the handler in that error.
    view = Utils.findRequiredView(source, R.id.layout_lesson_result_search, "method 'onClickSearch'");
    view7f09019a = view;
    // The debouncing listener suppresses rapid repeat clicks before calling doClick, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_gre, "method 'onClickPracticeGre'");
    view7f090324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeGre();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_gmat, "method 'onClickPracticeGmat'");
    view7f090323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeGmat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_sat, "method 'onClickPracticeSat'");
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeSat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_toefl, "method 'onClickPracticeToefl'");
    view7f090327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeToefl();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks an instance that is already unbound, so a second unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners capture the activity, so removing them keeps the views from holding
    // it after unbind.
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
    view7f090324.setOnClickListener(null);
    view7f090324 = null;
    view7f090323.setOnClickListener(null);
    view7f090323 = null;
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
    view7f090327.setOnClickListener(null);
    view7f090327 = null;
  }
}
