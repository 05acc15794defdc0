/*
 * Binds the item_red_tab layout: a LinearLayout root with one text view and one plain View child.
 * inflate adds the root to the parent only on request, then calls bind. bind finds tv before view
 * by id and, if either is absent, throws with the resource name of the first missing one.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouiconversation.R;

public final class ItemRedTabBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tv;

  /**
   * This field is typed as View, so a child of any widget class with this id satisfies the lookup.
   */
  public final View view;

  private ItemRedTabBinding(LinearLayout rootView, TextView tv, View view) {
    this.rootView = rootView;
    this.tv = tv;
    this.view = view;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemRedTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRedTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by addView only when attachToParent is set; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_red_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRedTabBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayout. Both children have been checked for
      // null by this point.
      return new ItemRedTabBinding((LinearLayout) rootView, tv, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text joins the StringLookup result with the resource name of whichever id was
    // being checked at the break.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
