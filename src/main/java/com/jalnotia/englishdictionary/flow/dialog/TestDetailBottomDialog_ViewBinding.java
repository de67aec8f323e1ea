/*
 * Binds the dialog's pager, score, heart and progress views by id from the dialog window's decor
 * view. It wires the close button to onClickClose through a debouncing listener, and unbind clears
 * all of these.
 */
package com.jalnotia.englishdictionary.flow.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomViewPager;

/**
 * Provides direct access to the view hierarchy without using reflection. Views are bound by
 * generated code.
 */
public class TestDetailBottomDialog_ViewBinding implements Unbinder {
  private TestDetailBottomDialog target;

  private View btnClose;

  @UiThread
  public TestDetailBottomDialog_ViewBinding(TestDetailBottomDialog target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDetailBottomDialog_ViewBinding(final TestDetailBottomDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_test, "field 'viewPager'", CustomViewPager.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_test, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    btnClose = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap opens only one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDetailBottomDialog target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvScore = null;
    target.tvLive = null;
    target.progressBar = null;

    // Removing the listener releases the lambda's hold on the dialog.
    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
