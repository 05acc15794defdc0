/*
 * Binds item_label_member, a LinearLayout root holding a text view and an image view under the id
 * layout_2. Inflation always goes through bind. bind resolves name before layout_2 and throws on
 * the first id that has no matching descendant.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;

public final class ItemLabelMemberBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView name;

  /**
   * The field and its id are both named layout_2. The lookup expects an ImageView there and fails
   * with ClassCastException otherwise.
   */
  public final ImageView layout_2;

  private ItemLabelMemberBinding(LinearLayout rootView, TextView name, ImageView layout_2) {
    this.rootView = rootView;
    this.name = name;
    this.layout_2 = layout_2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLabelMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLabelMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent supplies layout params; the optional addView below requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_label_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLabelMemberBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the lookup in progress. If name is present and layout_2 is missing, the exception
    // names layout_2.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.layout_2;
      ImageView layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      // The root cast assumes item_label_member's top view is a LinearLayout.
      return new ItemLabelMemberBinding((LinearLayout) rootView, name, layout_2);
    }
    // getResourceName maps the stored id to its resource name, which becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
