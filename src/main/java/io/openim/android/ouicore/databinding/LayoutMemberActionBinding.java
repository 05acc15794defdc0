/*
 * Binds layout_member_action, a LinearLayout root with two text views under the ids addFriend and
 * deleteFriend. Both inflate overloads pass the new root to bind. bind fetches both children as
 * plain Views and stops with an exception naming the first missing id. It casts them to TextView
 * only when constructing the binding.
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

public final class LayoutMemberActionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView addFriend;

  public final TextView deleteFriend;

  private LayoutMemberActionBinding(LinearLayout rootView, TextView addFriend, TextView deleteFriend) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.deleteFriend = deleteFriend;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutMemberActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMemberActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params and attaching is done by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_member_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMemberActionBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If addFriend is missing, deleteFriend is never looked up and the exception names addFriend.
    missingId: {
      id = R.id.addFriend;
      View addFriend_ = ViewBindings.findChildViewById(rootView, id);
      if (addFriend_ == null) {
        break missingId;
      }

      id = R.id.deleteFriend;
      View deleteFriend_ = ViewBindings.findChildViewById(rootView, id);
      if (deleteFriend_ == null) {
        break missingId;
      }

      // Casts happen after both lookups; a view of another class under either id fails here with
      // ClassCastException.
      return new LayoutMemberActionBinding((LinearLayout) rootView, (TextView) addFriend_, (TextView) deleteFriend_);
    }
    // Resolves the id still held from the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
