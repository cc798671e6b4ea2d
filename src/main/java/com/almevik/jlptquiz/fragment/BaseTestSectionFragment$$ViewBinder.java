/*
 * Binds the seven views of the test section layout to the section fragment's fields, and clears
 * them again. bind finds each required view by id through the Finder and stores it, casting only
 * the views whose fields have a narrower type. It returns an unbinder that holds the target. That
 * unbinder nulls every field once and throws if asked a second time.
 */
package com.almevik.jlptquiz.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.almevik.jlptquiz.R;

public class BaseTestSectionFragment$$ViewBinder<T extends BaseTestSectionFragment> implements ViewBinder<T> {
  /** Create the unbinder and bind views. */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_section_media, "field 'mSectionImage'");
    target.mSectionImage = (ImageView) finder.castView(view, R.id.img_section_media, "field 'mSectionImage'");
    view = finder.findRequiredView(source, R.id.view_section_audio, "field 'mSectionAudio'");
    // The audio panel and the play and pause buttons are plain View fields, so they are stored
    // without a castView type check.
    target.mSectionAudio = view;
    view = finder.findRequiredView(source, R.id.btn_media_play, "field 'mPlayMedia'");
    target.mPlayMedia = view;
    view = finder.findRequiredView(source, R.id.btn_media_pause, "field 'mPauseMedia'");
    target.mPauseMedia = view;
    view = finder.findRequiredView(source, R.id.seekbar_media_progress, "field 'mMediaSeekBar'");
    target.mMediaSeekBar = (SeekBar) finder.castView(view, R.id.seekbar_media_progress, "field 'mMediaSeekBar'");
    view = finder.findRequiredView(source, R.id.txt_playback_time, "field 'mAudioTime'");
    target.mAudioTime = (TextView) finder.castView(view, R.id.txt_playback_time, "field 'mAudioTime'");
    view = finder.findRequiredView(source, R.id.list_question, "field 'mQuestionList'");
    target.mQuestionList = (RecyclerView) finder.castView(view, R.id.list_question, "field 'mQuestionList'");
    return unbinder;
  }

  /** Create the unbinder for the generated class. Override to create subclass. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseTestSectionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, because it is nulled only after the
      // fields have been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclass unbinders can override this to clear more fields, while the final unbind() still
     * guards against a second call.
     */
    protected void unbind(T target) {
      target.mSectionImage = null;
      target.mSectionAudio = null;
      target.mPlayMedia = null;
      target.mPauseMedia = null;
      target.mMediaSeekBar = null;
      target.mAudioTime = null;
      target.mQuestionList = null;
    }
  }
}
