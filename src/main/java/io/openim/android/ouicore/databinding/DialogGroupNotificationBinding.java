/*
 * View-binding holder for the dialog_group_notification layout with one required TextView. inflate
 * builds the tree detached, optionally adds it to the parent, and hands the root to bind. bind
 * returns a binding only when tvCancel is found under a LinearLayout root.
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

public final class DialogGroupNotificationBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvCancel;

  private DialogGroupNotificationBinding(LinearLayout rootView, TextView tvCancel) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogGroupNotificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGroupNotificationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root itself. With attachToParent true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.dialog_group_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGroupNotificationBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogGroupNotificationBinding((LinearLayout) rootView, tvCancel);
    }
    // Reached only when tvCancel was not found. The message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
