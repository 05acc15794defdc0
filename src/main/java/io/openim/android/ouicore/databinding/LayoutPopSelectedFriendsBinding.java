/*
 * Binds layout_pop_selected_friends, a LinearLayout root holding one RecyclerView. Both inflate
 * overloads pass the new root to bind. bind looks the list up by id and either returns a binding
 * or throws with that id's resource name.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;

public final class LayoutPopSelectedFriendsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Nothing here sets its adapter or layout manager.
   */
  public final RecyclerView recyclerView;

  private LayoutPopSelectedFriendsBinding(LinearLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutPopSelectedFriendsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPopSelectedFriendsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only gives layout params; the manual addView needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pop_selected_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPopSelectedFriendsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There is a single lookup, so a failure always reports recyclerView.
    missingId: {
      id = R.id.recyclerView;
      View recyclerView_ = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView_ == null) {
        break missingId;
      }

      // The RecyclerView cast fails with ClassCastException if another view class carries the id.
      return new LayoutPopSelectedFriendsBinding((LinearLayout) rootView, (RecyclerView) recyclerView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
