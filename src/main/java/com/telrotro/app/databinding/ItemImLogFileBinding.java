/*
 * Wraps the item_im_log_file layout: a nested LinearLayout named layoutOpenDetail, name and meta
 * texts, and three TextViews named as upload, copy-link and export buttons. Inflation flows from
 * inflate into bind, which finds the six children by id in declaration order. bind returns a
 * binding only when every one of them exists. A missing view stops the search at that point and
 * becomes a NullPointerException naming its resource.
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

/**
 * The public fields are non-null on any instance, since the only constructor is private and is
 * reached after bind's null checks.
 */
public final class ItemImLogFileBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout layoutOpenDetail;
  public final TextView tvName;
  public final TextView tvMeta;
  public final TextView btnUpload;
  public final TextView btnCopyLink;
  public final TextView btnExport;
  /**
   * Stores the views as given. The fields are final, so a binding stays tied to one row for its
   * whole life.
   */
  private ItemImLogFileBinding(LinearLayout rootView, LinearLayout layoutOpenDetail, TextView tvName, TextView tvMeta, TextView btnUpload, TextView btnCopyLink, TextView btnExport) {
    this.rootView = rootView;
    this.layoutOpenDetail = layoutOpenDetail;
    this.tvName = tvName;
    this.tvMeta = tvMeta;
    this.btnUpload = btnUpload;
    this.btnCopyLink = btnCopyLink;
    this.btnExport = btnExport;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemImLogFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemImLogFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the new row, not parent. When attachToParent is
    // true, the row is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_im_log_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemImLogFileBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutOpenDetail;
      LinearLayout layoutOpenDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenDetail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvMeta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      TextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btnCopyLink;
      TextView btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      // The cast of rootView assumes a LinearLayout root; any other type raises ClassCastException
      // before a binding exists.
      return new ItemImLogFileBinding((LinearLayout) rootView, layoutOpenDetail, tvName, tvMeta, btnUpload, btnCopyLink, btnExport);
    }
    // id still holds the value set just before the failing lookup, so getResourceName reports that
    // view, for example btnUpload when it is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
