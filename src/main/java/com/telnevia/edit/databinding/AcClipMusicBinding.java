/*
 * Binds the views of the ac_clip_music layout: a LinearLayout root holding add, back and play
 * buttons, a music list, a seek bar, a side bar and four text views. inflate builds the view tree
 * and passes it to bind, which looks up each child by id in a fixed order and fails on the first
 * one absent. Callers then reach the views through the public final fields and the root through
 * getRoot.
 */
package com.telnevia.edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telnevia.edit.R;
import com.telnevia.edit.customize.ViSideBar;

public final class AcClipMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is set once by the constructor, which is reached only from bind after all
   * lookups found a view.
   */
  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final SeekBar clipMusicSeekBar;

  @NonNull
  public final ViSideBar sideBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView musicNameText;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView musicInitText;

  private AcClipMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView addButton,
      @NonNull ImageView backButton, @NonNull ImageView playButton,
      @NonNull RecyclerView musicRecyclerView, @NonNull SeekBar clipMusicSeekBar,
      @NonNull ViSideBar sideBar, @NonNull TextView durationText, @NonNull TextView musicNameText,
      @NonNull TextView dialogText, @NonNull TextView musicInitText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backButton = backButton;
    this.playButton = playButton;
    this.musicRecyclerView = musicRecyclerView;
    this.clipMusicSeekBar = clipMusicSeekBar;
    this.sideBar = sideBar;
    this.durationText = durationText;
    this.musicNameText = musicNameText;
    this.dialogText = dialogText;
    this.musicInitText = musicInitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcClipMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcClipMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards; passing parent
    // still lets the inflater build layout params from it. When attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.ac_clip_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcClipMusicBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing resource; for
    // example, if iv_clip_music_back is absent, id equals R.id.iv_clip_music_back and the add
    // button found before it is discarded.
    missingId: {
      id = R.id.iv_clip_music_add;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.iv_clip_music_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_clip_music_play;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.musicRecyclerview;
      RecyclerView musicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = R.id.sb_clip_music;
      SeekBar clipMusicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (clipMusicSeekBar == null) {
        break missingId;
      }

      id = R.id.sidebar;
      ViSideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tv_clip_music_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_clip_music_name;
      TextView musicNameText = ViewBindings.findChildViewById(rootView, id);
      if (musicNameText == null) {
        break missingId;
      }

      id = R.id.tv_dialog;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.tv_music_init;
      TextView musicInitText = ViewBindings.findChildViewById(rootView, id);
      if (musicInitText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new AcClipMusicBinding((LinearLayout) rootView, addButton, backButton, playButton,
          musicRecyclerView, clipMusicSeekBar, sideBar, durationText, musicNameText, dialogText,
          musicInitText);
    }
    // getResourceName turns the id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
