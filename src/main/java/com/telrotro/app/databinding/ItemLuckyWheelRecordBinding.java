/*
 * Binds the rows of item_lucky_wheel_record: a prize image, prize name, status and time texts, and
 * a TextView named as an action button, all under a LinearLayout root. A caller gets an instance
 * from inflate, which inflates the layout and delegates to bind, or calls bind on an existing row.
 * bind resolves five ids in sequence. It either returns a binding with every field set or throws a
 * NullPointerException carrying the resource name of the first id it could not find.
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

/** View binding of layout item_lucky_wheel_record (generated form). */
public final class ItemLuckyWheelRecordBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView ivRecordPrize;
  public final TextView tvRecordPrizeName;
  public final TextView tvRecordStatus;
  public final TextView tvRecordTime;
  public final TextView btnRecordAction;
  /**
   * Reachable only from bind, so each argument here has already been checked for null.
   */
  private ItemLuckyWheelRecordBinding(LinearLayout rootView, ImageView ivRecordPrize, TextView tvRecordPrizeName, TextView tvRecordStatus, TextView tvRecordTime, TextView btnRecordAction) {
    this.rootView = rootView;
    this.ivRecordPrize = ivRecordPrize;
    this.tvRecordPrizeName = tvRecordPrizeName;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordTime = tvRecordTime;
    this.btnRecordAction = btnRecordAction;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLuckyWheelRecordBinding inflate(LayoutInflater inflater) {
    // Shortcut for inflating a standalone row with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static ItemLuckyWheelRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row itself. With true it would return parent,
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_lucky_wheel_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLuckyWheelRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in field order, and that order decides which id is reported when several
      // are missing.
      id = R.id.ivRecordPrize;
      ImageView ivRecordPrize = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordPrize == null) {
        break missingId;
      }

      id = R.id.tvRecordPrizeName;
      TextView tvRecordPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordPrizeName == null) {
        break missingId;
      }

      id = R.id.tvRecordStatus;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.btnRecordAction;
      TextView btnRecordAction = ViewBindings.findChildViewById(rootView, id);
      if (btnRecordAction == null) {
        break missingId;
      }

      return new ItemLuckyWheelRecordBinding((LinearLayout) rootView, ivRecordPrize, tvRecordPrizeName, tvRecordStatus, tvRecordTime, btnRecordAction);
    }
    // For example, if tvRecordStatus and btnRecordAction are both missing, the break happens at
    // tvRecordStatus and only its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
