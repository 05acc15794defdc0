/*
 * Gives typed access to the policy article detail screen: a title-bar binding, title and date
 * text, a cover frame with an image and a play icon, a video container with a preview overlay, and
 * the content text. Creation always runs from inflate into bind. bind resolves nine ids in the
 * order the fields are declared and builds the holder only if all of them are present; otherwise
 * it throws, naming the first missing id. Callers then reach the views through the public fields
 * and the root through getRoot.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_policy_article_detail (generated form). */
public final class ActivityPolicyArticleDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to LinearLayout.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvTitle;
  public final TextView tvDate;
  public final FrameLayout flCover;
  public final ImageView ivCover;
  public final ImageView ivCoverPlay;
  public final FrameLayout videoPlayerContainer;
  /**
   * Typed as a plain View, so callers get only View methods on the overlay unless they cast.
   */
  public final View videoPreviewOverlay;
  public final TextView tvContent;
  /**
   * Every argument is non-null, because bind checks each one before calling this constructor.
   */
  private ActivityPolicyArticleDetailBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvTitle, TextView tvDate, FrameLayout flCover, ImageView ivCover, ImageView ivCoverPlay, FrameLayout videoPlayerContainer, View videoPreviewOverlay, TextView tvContent) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
    this.flCover = flCover;
    this.ivCover = ivCover;
    this.ivCoverPlay = ivCoverPlay;
    this.videoPlayerContainer = videoPlayerContainer;
    this.videoPreviewOverlay = videoPreviewOverlay;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPolicyArticleDetailBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityPolicyArticleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the parent's layout params while leaving
    // the attach decision to attachToParent.
    View root = inflater.inflate(R.layout.activity_policy_article_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPolicyArticleDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the later ids are
      // checked, so a later missing id discards it.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.flCover;
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCoverPlay;
      ImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPlay == null) {
        break missingId;
      }

      id = R.id.videoPlayerContainer;
      FrameLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.videoPreviewOverlay;
      // Looked up as a View, so a view of any type with this id passes the check.
      View videoPreviewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewOverlay == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityPolicyArticleDetailBinding((LinearLayout) rootView, immersiveTitle, tvTitle, tvDate, flCover, ivCover, ivCoverPlay, videoPlayerContainer, videoPreviewOverlay, tvContent);
    }
    // Example: if every view is present except ivCoverPlay, the block breaks with id equal to
    // R.id.ivCoverPlay, and that name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the result of StringLookup._se_v1 with the resource name appended.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
