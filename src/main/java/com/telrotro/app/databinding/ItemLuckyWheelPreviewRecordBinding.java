/*
 * Binds the two text views of item_lucky_wheel_preview_record, a prize text and a time text, under
 * a LinearLayout root. Inflation goes through the three-argument inflate, which hands the new row
 * to bind. bind checks tvPreviewPrize first and then tvPreviewTime, and builds the binding only
 * when both are present.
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

/** View binding of layout item_lucky_wheel_preview_record (generated form). */
public final class ItemLuckyWheelPreviewRecordBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvPreviewPrize;
  public final TextView tvPreviewTime;
  private ItemLuckyWheelPreviewRecordBinding(LinearLayout rootView, TextView tvPreviewPrize, TextView tvPreviewTime) {
    this.rootView = rootView;
    this.tvPreviewPrize = tvPreviewPrize;
    this.tvPreviewTime = tvPreviewTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLuckyWheelPreviewRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  public static ItemLuckyWheelPreviewRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row bind expects, not the parent.
    View root = inflater.inflate(R.layout.item_lucky_wheel_preview_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLuckyWheelPreviewRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvPreviewPrize;
      TextView tvPreviewPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewPrize == null) {
        break missingId;
      }

      id = R.id.tvPreviewTime;
      TextView tvPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemLuckyWheelPreviewRecordBinding((LinearLayout) rootView, tvPreviewPrize, tvPreviewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name of whichever id was looked up last, for example
    // tvPreviewTime when only that view is missing.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
