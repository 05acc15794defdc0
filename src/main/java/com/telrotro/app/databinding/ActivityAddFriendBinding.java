/*
 * Binds layout activity_add_friend: a title bar, a SearchInputView, a QR description text, two
 * ImageViews for an avatar and a QR code, and a scan LinearLayout. inflate produces the view tree
 * and defers to bind. bind looks up six ids below the root in field order and builds the binding
 * only if all of them exist. The first absent id ends the search and is reported by name in a
 * NullPointerException.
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
import com.telrotro.app.ui.contact.SearchInputView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_add_friend (generated form). */
public final class ActivityAddFriendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so any other root type
   * fails there.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final SearchInputView input;
  public final TextView qrDescTv;
  /**
   * avatarView and qrIv share the ImageView type but come from separate ids, avatarView and qrIv.
   */
  public final ImageView avatarView;
  public final ImageView qrIv;
  public final LinearLayout scanLayout;
  /**
   * Private; the only caller is bind, which has verified each argument is non-null.
   */
  private ActivityAddFriendBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, SearchInputView input, TextView qrDescTv, ImageView avatarView, ImageView qrIv, LinearLayout scanLayout) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.input = input;
    this.qrDescTv = qrDescTv;
    this.avatarView = avatarView;
    this.qrIv = qrIv;
    this.scanLayout = scanLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates without a parent and without attaching.
   */
  public static ActivityAddFriendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null if attachToParent is true.
   */
  public static ActivityAddFriendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The attach flag is kept false so that inflate returns this layout's root; when asked, the
    // root is attached explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks through the subtree under rootView for each id in turn.
   */
  public static ActivityAddFriendBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title bar gets its own binding, built from the found view.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.input;
      // The SearchInputView reference is typed by a plain generic assignment; a view of another
      // type under this id would fail with ClassCastException.
      SearchInputView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.qrDescTv;
      TextView qrDescTv = ViewBindings.findChildViewById(rootView, id);
      if (qrDescTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.qrIv;
      ImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      // If scanLayout is the only missing view, the five earlier lookups succeed and are
      // discarded, and the message names scanLayout.
      id = R.id.scanLayout;
      LinearLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLayout == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivityAddFriendBinding((LinearLayout) rootView, immersiveTitle, input, qrDescTv, avatarView, qrIv, scanLayout);
    }
    // Turns the id kept from the break into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
