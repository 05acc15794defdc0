/*
 * Binds the item_expand_menu layout by finding one TextView beneath a LinearLayout root. inflate
 * creates the view unattached, adds it to the parent on request, and then calls bind. If the
 * TextView cannot be found, bind throws a NullPointerException whose message ends with that view's
 * resource name.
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

public final class ItemExpandMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView menu;

  private ItemExpandMenuBinding(LinearLayout rootView, TextView menu) {
    this.rootView = rootView;
    this.menu = menu;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemExpandMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemExpandMenuBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout parameters while deferring the add; attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_expand_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemExpandMenuBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menu;
      // findChildViewById searches only below rootView, so a root that is itself the TextView, or
      // that is not a ViewGroup, takes the break.
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }
      return new ItemExpandMenuBinding((LinearLayout) rootView, menu);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
