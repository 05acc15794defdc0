/*
 * View binding for the empty-contact layout, whose only reference is its FrameLayout root. inflate
 * builds it detached, optionally adds it to the parent, then bind wraps it.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicontact.R;

public final class ViewContactEmptyBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ViewContactEmptyBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewContactEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewContactEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, goes to bind. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_contact_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewContactEmptyBinding bind(View rootView) {
    // With no child views to look up, the only check is for a null root. A non-null root that is
    // not a FrameLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException(StringLookup._se_v1("").intern());
    }
    return new ViewContactEmptyBinding((FrameLayout) rootView);
  }
}
