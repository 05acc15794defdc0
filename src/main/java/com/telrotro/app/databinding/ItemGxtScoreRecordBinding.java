/*
 * Binds the four text views of the item_gxt_score_record layout (title, amount, time, remark)
 * under its LinearLayout root. Both inflate overloads delegate to the three-argument form, which
 * inflates the layout and hands the resulting row to bind. bind can also be used alone on a row
 * that is already inflated. It looks up each id in turn and constructs the binding only when all
 * four lookups succeed; otherwise it throws with the name of the missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_gxt_score_record (generated form). */
public final class ItemGxtScoreRecordBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvTitle;
  public final TextView tvAmount;
  public final TextView tvTime;
  public final TextView tvRemark;
  private ItemGxtScoreRecordBinding(LinearLayout rootView, TextView tvTitle, TextView tvAmount, TextView tvTime, TextView tvRemark) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvAmount = tvAmount;
    this.tvTime = tvTime;
    this.tvRemark = tvRemark;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGxtScoreRecordBinding inflate(LayoutInflater inflater) {
    // With no parent, the row is inflated without layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  public static ItemGxtScoreRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the row itself rather than the parent, so bind
    // searches the right tree. Attachment is done by hand below.
    View root = inflater.inflate(R.layout.item_gxt_score_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGxtScoreRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, as the layout declares its root, or this cast fails.
      return new ItemGxtScoreRecordBinding((LinearLayout) rootView, tvTitle, tvAmount, tvTime, tvRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
