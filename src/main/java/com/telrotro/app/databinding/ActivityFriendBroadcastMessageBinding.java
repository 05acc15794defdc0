/*
 * Wraps the view tree of layout activity_friend_broadcast_message, whose root is a
 * ConstraintLayout. inflate builds the tree, and bind looks up a title bar binding, a text view, a
 * target list, a bottom input panel with two image buttons and a message field, and an emoji
 * picker. It hands them to the private constructor for the public final fields. bind stops at the
 * first view not found and throws a NullPointerException naming it, so every field of a returned
 * binding is set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_friend_broadcast_message (generated form). */
public final class ActivityFriendBroadcastMessageBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvEstimated;
  public final RecyclerView rvTargets;
  public final LinearLayout bottomInputPanel;
  public final ImageView ivMore;
  public final EditText etMessage;
  public final ImageView ivEmoji;
  public final EmojiPickerView emojiPicker;
  private ActivityFriendBroadcastMessageBinding(ConstraintLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvEstimated, RecyclerView rvTargets, LinearLayout bottomInputPanel, ImageView ivMore, EditText etMessage, ImageView ivEmoji, EmojiPickerView emojiPicker) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvEstimated = tvEstimated;
    this.rvTargets = rvTargets;
    this.bottomInputPanel = bottomInputPanel;
    this.ivMore = ivMore;
    this.etMessage = etMessage;
    this.ivEmoji = ivEmoji;
    this.emojiPicker = emojiPicker;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers need
   * no cast to use the root as a ConstraintLayout.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityFriendBroadcastMessageBinding inflate(LayoutInflater inflater) {
    // Passing a null parent leaves the root without container layout params until it is attached
    // somewhere.
    return inflate(inflater, null, false);
  }

  public static ActivityFriendBroadcastMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is attached by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFriendBroadcastMessageBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow field order. For example, if etMessage is missing, id holds R.id.etMessage at
    // the break, after the five views before it were found.
    missingId: {
      id = R.id.immersiveTitle;
      // The title bar is fetched as a plain View and wrapped by ViewImmersiveTitleBarBinding.bind
      // only after this null check passes.
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      id = R.id.rvTargets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      id = R.id.bottomInputPanel;
      LinearLayout bottomInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputPanel == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.etMessage;
      // The generic result is cast on assignment, so a view with this id that is not an EditText
      // throws ClassCastException rather than reaching the missing-view message.
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The cast needs the layout root to be a
      // ConstraintLayout.
      return new ActivityFriendBroadcastMessageBinding((ConstraintLayout) rootView, immersiveTitle, tvEstimated, rvTargets, bottomInputPanel, ivMore, etMessage, ivEmoji, emojiPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the StringLookup._se_v1 string followed by the full resource name of
    // the view that was not found.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
