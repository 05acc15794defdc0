/*
 * Binds layout activity_avatar_preview: a title bar, the avatar ImageView and a menu LinearLayout
 * with change-avatar and save-avatar TextViews. inflate produces the views and passes the root to
 * bind, or a caller can pass an existing root to bind directly. bind resolves five ids in field
 * order and either returns a complete binding or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityAvatarPreviewBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts to LinearLayout, so the layout root must be one.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final ImageView ivAvatar;
  /**
   * menuPopup, menuChangeAvatar and menuSaveAvatar are looked up separately by id and held as
   * separate fields.
   */
  public final LinearLayout menuPopup;
  public final TextView menuChangeAvatar;
  public final TextView menuSaveAvatar;
  /**
   * Private constructor; bind passes all five views only once each has been found.
   */
  private ActivityAvatarPreviewBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, ImageView ivAvatar, LinearLayout menuPopup, TextView menuChangeAvatar, TextView menuSaveAvatar) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivAvatar = ivAvatar;
    this.menuPopup = menuPopup;
    this.menuChangeAvatar = menuChangeAvatar;
    this.menuSaveAvatar = menuSaveAvatar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach.
   */
  public static ActivityAvatarPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent.
   */
  public static ActivityAvatarPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the layout root that bind needs, and addView below
    // does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the subtree under rootView by id.
   */
  public static ActivityAvatarPreviewBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The found title view is handed to the included layout's own binding class.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.menuPopup;
      LinearLayout menuPopup = ViewBindings.findChildViewById(rootView, id);
      if (menuPopup == null) {
        break missingId;
      }

      // If menuChangeAvatar is absent, the search stops here and menuSaveAvatar is never looked
      // up; the exception names menuChangeAvatar.
      id = R.id.menuChangeAvatar;
      TextView menuChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuChangeAvatar == null) {
        break missingId;
      }

      id = R.id.menuSaveAvatar;
      TextView menuSaveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuSaveAvatar == null) {
        break missingId;
      }

      // Reached only with every view non-null.
      return new ActivityAvatarPreviewBinding((LinearLayout) rootView, immersiveTitle, ivAvatar, menuPopup, menuChangeAvatar, menuSaveAvatar);
    }
    // Maps the id left by the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
