/*
 * Binds the four text views of a wallet record row: title, amount, time and status. inflate
 * creates the layout under an optional parent and calls bind. bind finds each view by id in that
 * order, then constructs the holder with the root cast to LinearLayout. When a child is absent,
 * bind throws a NullPointerException whose message ends with that child's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ItemQlWalletRecordBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  /**
   * The fields are assigned once in the private constructor, so only bind can create a holder with
   * them.
   */
  public final android.widget.TextView tvTitle;

  public final android.widget.TextView tvAmount;

  public final android.widget.TextView tvTime;

  public final android.widget.TextView tvStatus;

  private ItemQlWalletRecordBinding(android.widget.LinearLayout rootView, android.widget.TextView tvTitle, android.widget.TextView tvAmount, android.widget.TextView tvTime, android.widget.TextView tvStatus) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvAmount = tvAmount;
    this.tvTime = tvTime;
    this.tvStatus = tvStatus;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form that uses no parent and no attachment.
   */
  public static ItemQlWalletRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemQlWalletRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ql_wallet_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemQlWalletRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      android.widget.TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvTime;
      android.widget.TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      android.widget.TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. If it is not, a ClassCastException
      // is thrown instead of the missing-view error.
      return new ItemQlWalletRecordBinding((android.widget.LinearLayout) rootView, tvTitle, tvAmount, tvTime, tvStatus);
    }
    // Uses the id left by the failed step. For example, if tvTime is absent, id still holds
    // R.id.tvTime and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
