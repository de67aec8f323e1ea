/*
 * Connects TranslateSentenceActivity's annotated fields and click handlers to its layout. The
 * constructor looks each id up under the given root view and casts it to the field's type. For
 * clickable ids it also attaches a DebouncingOnClickListener that forwards to the matching handler
 * method, and keeps that view in a field of its own. unbind reverses this: it clears the
 * activity's view fields, removes every listener and drops the kept views; a second call throws
 * because target is already null.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomButton;

public class TranslateSentenceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind clears it and uses it to detect a repeated call.
   */
  private TranslateSentenceActivity target;

  /**
   * Views that were given click listeners, kept so unbind can remove them; layout_voice,
   * layout_camera, layout_hand_write and link_app_translate have no activity field, so these are
   * their only references.
   */
  private View viewTranslate;
  private View viewClear;
  private View viewSwitch;
  private View viewCopyInput;
  private View viewCopyOutput;
  private View viewSpeakInput;
  private View viewSpeakOutput;
  private View viewVoice;
  private View viewCamera;
  private View viewHandWrite;
  private View viewLinkAppTranslate;

  public TranslateSentenceActivity_ViewBinding(TranslateSentenceActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public TranslateSentenceActivity_ViewBinding(final TranslateSentenceActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up and casts it; the quoted text names the field in the
    // error raised when the id is missing or the view has another type.
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.textInput, "field 'editTextInput'", EditText.class);
    target.tvSearchOutPut = Utils.findRequiredViewAsType(source, R.id.textOutput, "field 'tvSearchOutPut'", TextView.class);
    target.languageInput = Utils.findRequiredViewAsType(source, R.id.languageTranslatedInput, "field 'languageInput'", Spinner.class);
    target.languageOutput = Utils.findRequiredViewAsType(source, R.id.languageTranslatedOutput, "field 'languageOutput'", Spinner.class);
    target.progressTranslatedSentenceBar = Utils.findRequiredViewAsType(source, R.id.progressTranslatedSentence, "field 'progressTranslatedSentenceBar'", ProgressBar.class);
    // Clickable views are found untyped first, so the same View can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.btn_translate, "field 'btnTranslated' and method 'onTranslate'");
    target.btnTranslated = Utils.castView(view, R.id.btn_translate, "field 'btnTranslated'", ImageView.class);
    viewTranslate = view;
    // DebouncingOnClickListener calls doClick, which forwards to the activity's handler, and it
    // suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearText'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onSwitchLanguage'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_input, "field 'btnCopyInput' and method 'onCopyInput'");
    target.btnCopyInput = Utils.castView(view, R.id.btn_copy_input, "field 'btnCopyInput'", ImageView.class);
    viewCopyInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy_output, "field 'btnCopyOutPut' and method 'onCopyOutput'");
    target.btnCopyOutPut = Utils.castView(view, R.id.btn_copy_output, "field 'btnCopyOutPut'", ImageView.class);
    viewCopyOutput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyOutput();
      }
    });
    // The two button rows are only shown and hidden by the activity, so they get no listener.
    target.layoutBtnOutput = Utils.findRequiredViewAsType(source, R.id.layout_btn_output, "field 'layoutBtnOutput'", LinearLayout.class);
    target.layoutBtnInput = Utils.findRequiredViewAsType(source, R.id.layout_btn_input, "field 'layoutBtnInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_speak_input, "field 'btnSpeakInput' and method 'onSpeakInput'");
    target.btnSpeakInput = Utils.castView(view, R.id.btn_speak_input, "field 'btnSpeakInput'", CustomButton.class);
    viewSpeakInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeakInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speak_output, "field 'btnSpeakOutput' and method 'onSpeakOutput'");
    target.btnSpeakOutput = Utils.castView(view, R.id.btn_speak_output, "field 'btnSpeakOutput'", CustomButton.class);
    viewSpeakOutput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeakOutput();
      }
    });
    // Bound for its click only; no activity field holds this view.
    view = Utils.findRequiredView(source, R.id.layout_voice, "method 'onVoice'");
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera, "method 'onCamera'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_hand_write, "method 'onHandWrite'");
    viewHandWrite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandWrite();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_app_translate, "method 'onLinkAppTranslate'");
    viewLinkAppTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkAppTranslate();
      }
    });
  }

  @Override
  public void unbind() {
    TranslateSentenceActivity target = this.target;
    // Fails on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null; the null checks in onStop and in the speak
    // handlers cover calls that come later.
    target.editTextInput = null;
    target.tvSearchOutPut = null;
    target.languageInput = null;
    target.languageOutput = null;
    target.progressTranslatedSentenceBar = null;
    target.btnTranslated = null;
    target.btnClear = null;
    target.btnSwitch = null;
    target.btnCopyInput = null;
    target.btnCopyOutPut = null;
    target.layoutBtnOutput = null;
    target.layoutBtnInput = null;
    target.btnSpeakInput = null;
    target.btnSpeakOutput = null;

    // Each listener is removed so the views no longer reach the target through their handlers.
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewCopyInput.setOnClickListener(null);
    viewCopyInput = null;
    viewCopyOutput.setOnClickListener(null);
    viewCopyOutput = null;
    viewSpeakInput.setOnClickListener(null);
    viewSpeakInput = null;
    viewSpeakOutput.setOnClickListener(null);
    viewSpeakOutput = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewHandWrite.setOnClickListener(null);
    viewHandWrite = null;
    viewLinkAppTranslate.setOnClickListener(null);
    viewLinkAppTranslate = null;
  }
}
