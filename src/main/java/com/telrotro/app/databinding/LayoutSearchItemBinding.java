/*
 * Binds the layout_search_item layout, a LinearLayout root and one text view with id userId. bind
 * resolves that id and returns the binding, or throws a NullPointerException carrying the resource
 * name when the view is missing.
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

/** View binding of layout layout_search_item (generated form). */
public final class LayoutSearchItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView userId;
  /**
   * Private; only bind creates instances, with a non-null userId.
   */
  private LayoutSearchItemBinding(LinearLayout rootView, TextView userId) {
    this.rootView = rootView;
    this.userId = userId;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSearchItemBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  /**
   * addView runs only when attachToParent is true and then needs a non-null parent.
   */
  public static LayoutSearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSearchItemBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      return new LayoutSearchItemBinding((LinearLayout) rootView, userId);
    }
    // The only lookup is userId, so the name read here is always that of R.id.userId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
