/*
 * View binding for the badge layout: a FrameLayout holding one TextView.
 * FragmentContactMainBinding binds two included copies of it, one per notice row. bind requires
 * the text view and throws a NullPointerException naming R.id.badge when it is absent.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicontact.R;

public final class ViewContactBadgeBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView badge;

  /**
   * Private, so instances are made only by bind, after the badge text view was found.
   */
  private ViewContactBadgeBinding(FrameLayout rootView, TextView badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewContactBadgeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewContactBadgeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the FrameLayout root. It is added to the parent by hand
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_contact_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewContactBadgeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.badge;
      // findChildViewById searches only below rootView, not rootView itself. So in
      // FragmentContactMainBinding, where the include root also has the id badge, this finds the
      // inner text view and not the include root.
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or the cast throws ClassCastException.
      return new ViewContactBadgeBinding((FrameLayout) rootView, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
