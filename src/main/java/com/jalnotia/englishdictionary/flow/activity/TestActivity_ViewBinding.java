/*
 * Binds TestActivity's views by resource ID and attaches its click handlers; unbind() reverses
 * both. The view for each click target is kept in a field so its listener can be removed later. An
 * instance can be unbound only once.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.CustomButton;

/**
 * The seven View fields exist only so unbind() can detach the listeners set in the constructor.
 */
public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View questionClickView;
  private View speakAnswerClickView;
  private View searchClickView;
  private View practiceAntonymClickView;
  private View practiceSynonymousClickView;
  private View cardAnswerAClickView;
  private View cardAnswerBClickView;

  /**
   * Uses the window's decor view as the root for lookups, so the activity's content view must
   * already be set when this runs.
   */
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw when an ID is absent or has the wrong type,
   * and the quoted descriptions go into that error message. Each DebouncingOnClickListener
   * suppresses rapid repeated clicks before forwarding to the activity method.
   */
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    target.progressBarSysnonym = Utils.findRequiredViewAsType(source, R.id.progress_test_synonymous, "field 'progressBarSysnonym'", ProgressBar.class);
    target.progressBarAntonym = Utils.findRequiredViewAsType(source, R.id.progress_test_antonym, "field 'progressBarAntonym'", ProgressBar.class);
    target.tvDoneAntonym = Utils.findRequiredViewAsType(source, R.id.tv_done_antonym, "field 'tvDoneAntonym'", TextView.class);
    target.tvDoneSynonym = Utils.findRequiredViewAsType(source, R.id.tv_done_synonymous, "field 'tvDoneSynonym'", TextView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvAnswerA = Utils.findRequiredViewAsType(source, R.id.tv_answer_a, "field 'tvAnswerA'", TextView.class);
    target.tvAnswerB = Utils.findRequiredViewAsType(source, R.id.tv_answer_b, "field 'tvAnswerB'", TextView.class);
    // This view serves as both a field and a click target, so it is looked up once, cast for the
    // field, and kept for later listener removal.
    View view = Utils.findRequiredView(source, R.id.tv_question_game, "field 'tvQuestion' and method 'onClickQuestion'");
    target.tvQuestion = Utils.castView(view, R.id.tv_question_game, "field 'tvQuestion'", TextView.class);
    questionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQuestion();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.imgAnswer = Utils.findRequiredViewAsType(source, R.id.image_game, "field 'imgAnswer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_game_speaker_US, "field 'btnSpeakAnswer' and method 'onClickSpeakerGame'");
    target.btnSpeakAnswer = Utils.castView(view, R.id.layout_game_speaker_US, "field 'btnSpeakAnswer'", CustomButton.class);
    speakAnswerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpeakerGame();
      }
    });
    // The remaining five views are click targets only: no target field is assigned, and the view
    // is kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.layout_lesson_result_search, "method 'onClickSearch'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_antonym, "method 'onClickPracticeAntonym'");
    practiceAntonymClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeAntonym();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_practice_synonymous, "method 'onClickPracticeSynonymous'");
    practiceSynonymousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPracticeSynonymous();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_answer_a, "method 'onClickCardA'");
    cardAnswerAClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardA();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_answer_b, "method 'onClickCardB'");
    cardAnswerBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardB();
      }
    });
  }

  /**
   * target is cleared first, so a second call throws instead of touching views again. Nulling the
   * fields and listeners releases the activity's references to the views, and the anonymous
   * listeners' references to the activity.
   */
  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarSysnonym = null;
    target.progressBarAntonym = null;
    target.tvDoneAntonym = null;
    target.tvDoneSynonym = null;
    target.tvAnswer = null;
    target.tvAnswerA = null;
    target.tvAnswerB = null;
    target.tvQuestion = null;
    target.tvHint = null;
    target.imgAnswer = null;
    target.btnSpeakAnswer = null;

    questionClickView.setOnClickListener(null);
    questionClickView = null;
    speakAnswerClickView.setOnClickListener(null);
    speakAnswerClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    practiceAntonymClickView.setOnClickListener(null);
    practiceAntonymClickView = null;
    practiceSynonymousClickView.setOnClickListener(null);
    practiceSynonymousClickView = null;
    cardAnswerAClickView.setOnClickListener(null);
    cardAnswerAClickView = null;
    cardAnswerBClickView.setOnClickListener(null);
    cardAnswerBClickView = null;
  }
}
