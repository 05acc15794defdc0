/*
 * Binds the layout_add_action menu: a LinearLayout root with four text views, for scanning, adding
 * a friend, adding a group and creating a group. inflate inflates the layout without attaching it,
 * adds the root to the parent when asked and delegates to bind. bind checks the four ids in that
 * order and either returns the full binding or throws, naming the first absent id. No listeners
 * are set here; callers attach them through the public fields.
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

public final class LayoutAddActionBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * The fields are final and set once in the private constructor, so a binding always refers to
   * the views it was built from.
   */
  public final TextView scanAction;
  public final TextView addFriend;
  public final TextView addGroup;
  public final TextView createGroup;
  private LayoutAddActionBinding(LinearLayout rootView, TextView scanAction, TextView addFriend, TextView addGroup, TextView createGroup) {
    this.rootView = rootView;
    this.scanAction = scanAction;
    this.addFriend = addFriend;
    this.addGroup = addGroup;
    this.createGroup = createGroup;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root get no parent to apply to until the view is
   * added somewhere.
   */
  public static LayoutAddActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation; the root is attached solely by
   * addView, which needs a non-null parent when attachToParent is true.
   */
  public static LayoutAddActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_add_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAddActionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The ids are checked in declaration order. If only addGroup and createGroup are missing,
      // the break leaves id at R.id.addGroup, and that is the name reported.
      id = R.id.scanAction;
      TextView scanAction = ViewBindings.findChildViewById(rootView, id);
      if (scanAction == null) {
        break missingId;
      }

      id = R.id.addFriend;
      TextView addFriend = ViewBindings.findChildViewById(rootView, id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.addGroup;
      TextView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.createGroup;
      TextView createGroup = ViewBindings.findChildViewById(rootView, id);
      if (createGroup == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new LayoutAddActionBinding((LinearLayout) rootView, scanAction, addFriend, addGroup, createGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup result followed by the missing view's full resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
