/*
 * Assigns the viewVocabulary field of VocabularyDetailActivity and attaches debouncing click
 * listeners that call its history and search handlers; unbind reverses both. The field is set
 * here, so the binding has to be created before any activity code reads viewVocabulary, and
 * ButterKnife.bind in setContentView does that.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomViewPager;

public class VocabularyDetailActivity_ViewBinding implements Unbinder {
  private VocabularyDetailActivity target;

  private View view7f090186;

  private View view7f09019a;

  public VocabularyDetailActivity_ViewBinding(VocabularyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VocabularyDetailActivity_ViewBinding(final VocabularyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is missing or the view is not a CustomViewPager.
    target.viewVocabulary = Utils.findRequiredViewAsType(source, R.id.view_page_vocabulary, "field 'viewVocabulary'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_btn_history_voc, "method 'onClickHistoryVoc'");
    view7f090186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHistoryVoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_lesson_result_search, "method 'onClickSearch'");
    view7f09019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the field can be nulled before the activity's
    // viewVocabulary is cleared through the copy.
    VocabularyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, viewVocabulary is null on the activity.
    target.viewVocabulary = null;

    view7f090186.setOnClickListener(null);
    view7f090186 = null;
    view7f09019a.setOnClickListener(null);
    view7f09019a = null;
  }
}
