/*
 * Holds typed references to the views of layout activity_shipping_address, so callers use fields
 * instead of id lookups. Both inflate overloads turn the layout resource into a view tree and pass
 * its root to bind. bind finds immersiveTitle, rvAddress, tvEmpty and btnAdd in that order and
 * hands them to the private constructor. bind can also wrap a tree inflated elsewhere, and throws
 * a NullPointerException naming the first of those ids it cannot find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityShippingAddressBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts its argument to LinearLayout, so a layout whose root is another
   * type fails there with ClassCastException. The cast runs only after all four lookups succeed.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final RecyclerView rvAddress;
  public final TextView tvEmpty;
  public final TextView btnAdd;
  private ActivityShippingAddressBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView rvAddress, TextView tvEmpty, TextView btnAdd) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.rvAddress = rvAddress;
    this.tvEmpty = tvEmpty;
    this.btnAdd = btnAdd;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityShippingAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent here only lets the inflater build layout params for the root, because
    // attachToRoot is always false. Attaching is left to addView below, so passing attachToParent
    // true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShippingAddressBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.rvAddress;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      return new ActivityShippingAddressBinding((LinearLayout) rootView, immersiveTitle, rvAddress, tvEmpty, btnAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
