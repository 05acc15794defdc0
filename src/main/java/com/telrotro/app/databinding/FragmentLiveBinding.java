/*
 * Gives typed access to the views of the fragment_live layout: a nested title-bar binding and a
 * LinearLayout content area, under a LinearLayout root. The inflate overloads build the view tree
 * and pass it to bind. bind looks each id up in a fixed order and returns a complete binding, or
 * it throws a NullPointerException that names the first id it could not find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding;

/** View binding of layout fragment_live (generated form). */
public final class FragmentLiveBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewMainTabTitleBarBinding mainTabTitleBar;
  public final LinearLayout llContent;
  private FragmentLiveBinding(LinearLayout rootView, ViewMainTabTitleBarBinding mainTabTitleBar, LinearLayout llContent) {
    this.rootView = rootView;
    this.mainTabTitleBar = mainTabTitleBar;
    this.llContent = llContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLiveBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false so it returns the inflated root, which bind needs;
    // when attachToParent is true, the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLiveBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainTabTitleBar;
      View mainTabTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBarView == null) {
        break missingId;
      }
      // The found title-bar view is wrapped in its own binding, so callers reach its inner views
      // through mainTabTitleBar rather than through a plain View.
      ViewMainTabTitleBarBinding mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBarView);

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      return new FragmentLiveBinding((LinearLayout) rootView, mainTabTitleBar, llContent);
    }
    // getResourceName turns the numeric id into its full resource name, so the error names the
    // layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
