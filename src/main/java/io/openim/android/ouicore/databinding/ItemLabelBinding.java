/*
 * Binds item_label, a LinearLayout root with two text views. The one-argument inflate delegates
 * with no parent. Both inflate overloads pass the new root to bind, which looks up name and then
 * content and throws for the first one missing.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;

public final class ItemLabelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView name;

  public final TextView content;

  private ItemLabelBinding(LinearLayout rootView, TextView name, TextView content) {
    this.rootView = rootView;
    this.name = name;
    this.content = content;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLabelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the inflater is told false and parent serves
    // only for layout params.
    View root = inflater.inflate(R.layout.item_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLabelBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A missing name ends the search before content is looked up, so at most one missing id is
    // ever reported.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; the root cast assumes a LinearLayout.
      return new ItemLabelBinding((LinearLayout) rootView, name, content);
    }
    // Builds the message from the resource name of whichever id was being looked up when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
