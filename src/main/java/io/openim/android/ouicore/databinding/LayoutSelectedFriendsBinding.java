/*
 * Binds layout_selected_friends, a LinearLayout root with two text views and a submit button. bind
 * fetches selectNum, more2 and submit as plain Views in that order and throws with the resource
 * name of the first missing one. It casts them to their field types only when building the
 * binding.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;

public final class LayoutSelectedFriendsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView selectNum;

  public final TextView more2;

  /**
   * The cast in bind requires a Button, or a subclass of Button, under R.id.submit.
   */
  public final Button submit;

  private LayoutSelectedFriendsBinding(LinearLayout rootView, TextView selectNum, TextView more2, Button submit) {
    this.rootView = rootView;
    this.selectNum = selectNum;
    this.more2 = more2;
    this.submit = submit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSelectedFriendsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSelectedFriendsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent supplies layout params, then adds the root itself; a null parent
    // with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.layout_selected_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSelectedFriendsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup. A layout lacking more2 stops there, and submit is never looked
    // up.
    missingId: {
      id = R.id.selectNum;
      View selectNum_ = ViewBindings.findChildViewById(rootView, id);
      if (selectNum_ == null) {
        break missingId;
      }

      id = R.id.more2;
      View more2_ = ViewBindings.findChildViewById(rootView, id);
      if (more2_ == null) {
        break missingId;
      }

      id = R.id.submit;
      View submit_ = ViewBindings.findChildViewById(rootView, id);
      if (submit_ == null) {
        break missingId;
      }

      // All three casts happen here, after every id was found. A type mismatch therefore shows up
      // as a ClassCastException rather than the missing-view exception.
      return new LayoutSelectedFriendsBinding((LinearLayout) rootView, (TextView) selectNum_, (TextView) more2_, (Button) submit_);
    }
    // Reached only through break; the resource name of the missing id ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
