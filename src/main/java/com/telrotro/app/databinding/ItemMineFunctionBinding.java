/*
 * Keeps typed references to the two images and two text views of one function item, resolved once.
 * inflate creates the tree, detached or attached, and defers to bind. bind resolves ivIcon,
 * tvName, tvContent and ivArrow in that order and stops at the first id not found, throwing a
 * NullPointerException with its resource name.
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

public final class ItemMineFunctionBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * The public fields are final and set only in the private constructor, so a holder never points
   * at a different view after bind returns.
   */
  public final ImageView ivIcon;
  public final TextView tvName;
  public final TextView tvContent;
  public final ImageView ivArrow;
  private ItemMineFunctionBinding(LinearLayout rootView, ImageView ivIcon, TextView tvName, TextView tvContent, ImageView ivArrow) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvContent = tvContent;
    this.ivArrow = ivArrow;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMineFunctionBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent, so no layout params come from a container and nothing is
    // added.
    return inflate(inflater, null, false);
  }

  public static ItemMineFunctionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mine_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineFunctionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The cast requires the layout root to
      // be a LinearLayout.
      return new ItemMineFunctionBinding((LinearLayout) rootView, ivIcon, tvName, tvContent, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
