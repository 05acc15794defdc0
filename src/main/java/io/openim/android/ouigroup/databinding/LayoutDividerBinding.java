/*
 * View binding for a layout that is only a root view, with no children to look up; inflate and
 * bind both produce a wrapper whose getRoot returns that view.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouigroup.R;

public final class LayoutDividerBinding implements ViewBinding {
  private final View rootView;

  private LayoutDividerBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LayoutDividerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutDividerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent still provides layout params; addView attaches it
    // afterwards when requested.
    View root = inflater.inflate(R.layout.layout_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDividerBinding bind(View rootView) {
    // The only check bind can make; a null root raises NullPointerException with rootView appended
    // to the message.
    if (rootView == null) {
      throw new NullPointerException(StringLookup._se_v1("").intern().concat("rootView"));
    }
    return new LayoutDividerBinding(rootView);
  }
}
