/*
 * View binding, without data binding, for the item_group_join_review_option layout: a title, a
 * hint and a SlideButton switch inside a LinearLayout root. inflate always inflates without
 * attaching, so the parent still supplies layout params, and then adds the root to the parent
 * itself when asked. Both paths end in bind, which resolves the three children and fails on the
 * first missing id.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.widget.SlideButton;
import io.openim.android.ouigroup.R;

public final class ItemGroupJoinReviewOptionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final TextView tvHint;

  public final SlideButton sbSwitch;

  private ItemGroupJoinReviewOptionBinding(LinearLayout rootView, TextView tvTitle, TextView tvHint, SlideButton sbSwitch) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvHint = tvHint;
    this.sbSwitch = sbSwitch;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGroupJoinReviewOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemGroupJoinReviewOptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_join_review_option, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGroupJoinReviewOptionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      View tvTitle_ = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle_ == null) {
        break missingId;
      }

      id = R.id.tvHint;
      View tvHint_ = ViewBindings.findChildViewById(rootView, id);
      if (tvHint_ == null) {
        break missingId;
      }

      id = R.id.sbSwitch;
      View sbSwitch_ = ViewBindings.findChildViewById(rootView, id);
      if (sbSwitch_ == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the casts assume the root and the views have
      // these types.
      return new ItemGroupJoinReviewOptionBinding((LinearLayout) rootView, (TextView) tvTitle_, (TextView) tvHint_, (SlideButton) sbSwitch_);
    }
    // For example, with tvTitle found and tvHint missing, id still holds R.id.tvHint, sbSwitch is
    // never looked up, and tvHint's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
