package com.jalnotia.englishdictionary.flow.handwrite;

import android.view.View;
import android.widget.ImageButton;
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
public class HandWriteView_ViewBinding implements Unbinder {
  private HandWriteView target;
  private View viewBtnBack;
  private View viewBtnSpace;
  private View viewBtnClear;
  private View viewBtnClose;
  private View viewBtnResultA;
  private View viewBtnResultB;
  private View viewBtnResultC;
  private View viewBtnResultD;
  private View viewBtnResultE;
  private View viewBtnResultF;
  private View viewBtnResultG;

  @UiThread
  public HandWriteView_ViewBinding(HandWriteView target) {
    this(target, target);
  }

  @UiThread
  public HandWriteView_ViewBinding(final HandWriteView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_space, "field 'btnSpance' and method 'onSpaceClick'");
    target.btnSpance = Utils.castView(view, R.id.btn_space, "field 'btnSpance'", ImageButton.class);
    viewBtnSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClick'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_a, "field 'result1' and method 'result1Click'");
    target.result1 = Utils.castView(view, R.id.btn_result_a, "field 'result1'", TextView.class);
    viewBtnResultA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_b, "field 'result2' and method 'result2Click'");
    target.result2 = Utils.castView(view, R.id.btn_result_b, "field 'result2'", TextView.class);
    viewBtnResultB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_c, "field 'result3' and method 'result3Click'");
    target.result3 = Utils.castView(view, R.id.btn_result_c, "field 'result3'", TextView.class);
    viewBtnResultC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_d, "field 'result4' and method 'result4Click'");
    target.result4 = Utils.castView(view, R.id.btn_result_d, "field 'result4'", TextView.class);
    viewBtnResultD = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_e, "field 'result5' and method 'result5Click'");
    target.result5 = Utils.castView(view, R.id.btn_result_e, "field 'result5'", TextView.class);
    viewBtnResultE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_f, "field 'result6' and method 'result6Click'");
    target.result6 = Utils.castView(view, R.id.btn_result_f, "field 'result6'", TextView.class);
    viewBtnResultF = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result6Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_g, "field 'result7' and method 'result7Click'");
    target.result7 = Utils.castView(view, R.id.btn_result_g, "field 'result7'", TextView.class);
    viewBtnResultG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.result7Click();
      }
    });
    target.layoutDrawing = Utils.findRequiredViewAsType(source, R.id.drawing_layout, "field 'layoutDrawing'", LinearLayout.class);
    target.layoutHandWriting = Utils.findRequiredViewAsType(source, R.id.handwriting_layout, "field 'layoutHandWriting'", LinearLayout.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWriteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnSpance = null;
    target.btnClear = null;
    target.btnClose = null;
    target.result1 = null;
    target.result2 = null;
    target.result3 = null;
    target.result4 = null;
    target.result5 = null;
    target.result6 = null;
    target.result7 = null;
    target.layoutDrawing = null;
    target.layoutHandWriting = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSpace.setOnClickListener(null);
    viewBtnSpace = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnResultA.setOnClickListener(null);
    viewBtnResultA = null;
    viewBtnResultB.setOnClickListener(null);
    viewBtnResultB = null;
    viewBtnResultC.setOnClickListener(null);
    viewBtnResultC = null;
    viewBtnResultD.setOnClickListener(null);
    viewBtnResultD = null;
    viewBtnResultE.setOnClickListener(null);
    viewBtnResultE = null;
    viewBtnResultF.setOnClickListener(null);
    viewBtnResultF = null;
    viewBtnResultG.setOnClickListener(null);
    viewBtnResultG = null;
  }
}
