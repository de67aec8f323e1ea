/*
 * Connects TestDetailActivity to its layout. The constructor writes four required views into the
 * activity's fields and wires the search layout's click to onClickSearch. unbind clears each of
 * these again and detaches the listener.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;

/**
 * Provides direct access to the view hierarchy without using reflection. Views are bound by
 * generated code.
 */
public class TestDetailActivity_ViewBinding implements Unbinder {
  private TestDetailActivity target;

  private View viewLayoutLessonResultSearch;

  @UiThread
  public TestDetailActivity_ViewBinding(TestDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set; a
    // missing or mistyped id throws while binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDetailActivity_ViewBinding(final TestDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_lesson_result_search, "method 'onClickSearch'");
    // Kept so that unbind can detach its listener.
    viewLayoutLessonResultSearch = view;
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDetailActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.tvComplete = null;
    target.tvScore = null;
    target.tvName = null;

    viewLayoutLessonResultSearch.setOnClickListener(null);
    viewLayoutLessonResultSearch = null;
  }
}
