/*
 * View-binding holder for the dialog_common layout with four required TextViews. inflate builds
 * the tree and hands its root to bind, which checks each child in turn and returns a binding only
 * when all four are found. The short inflate passes no parent. The long one inflates detached and
 * then adds the view to the parent itself.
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

public final class DialogCommonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tips;

  public final TextView text;

  public final TextView cancel;

  public final TextView confirm;

  private DialogCommonBinding(LinearLayout rootView, TextView tips, TextView text, TextView cancel, TextView confirm) {
    this.rootView = rootView;
    this.tips = tips;
    this.text = text;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogCommonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCommonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the layout root, not the parent, which bind needs.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCommonBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // All four lookups succeeded. The cast requires the layout root to be a LinearLayout.
      return new DialogCommonBinding((LinearLayout) rootView, tips, text, cancel, confirm);
    }
    // The lookups run in the order tips, text, cancel, confirm. If both text and confirm are
    // missing, the message names text, because the block exits at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
