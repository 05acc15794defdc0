/*
 * Binds the fragment_policy layout, exposing a nested title-bar binding, a NestedScrollView and a
 * TextView under a LinearLayout root. Both inflate overloads end in bind. bind resolves the three
 * ids in order and returns a binding only when all of them are present.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding;

/** View binding of layout fragment_policy (generated form). */
public final class FragmentPolicyBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewMainTabTitleBarBinding mainTabTitleBar;
  public final NestedScrollView scrollPolicy;
  public final TextView tvEmpty;
  private FragmentPolicyBinding(LinearLayout rootView, ViewMainTabTitleBarBinding mainTabTitleBar, NestedScrollView scrollPolicy, TextView tvEmpty) {
    this.rootView = rootView;
    this.mainTabTitleBar = mainTabTitleBar;
    this.scrollPolicy = scrollPolicy;
    this.tvEmpty = tvEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPolicyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater means the inflated root itself is returned, even when a parent
    // is given for its layout params.
    View root = inflater.inflate(R.layout.fragment_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPolicyBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainTabTitleBar;
      View mainTabTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBarView == null) {
        break missingId;
      }
      // The title bar is bound before the other lookups; if a later id is missing, this nested
      // binding is simply dropped along with the rest.
      ViewMainTabTitleBarBinding mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBarView);

      id = R.id.scrollPolicy;
      NestedScrollView scrollPolicy = ViewBindings.findChildViewById(rootView, id);
      if (scrollPolicy == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // When execution reaches here, every looked-up view has passed its null check, so all three
      // public fields are non-null.
      return new FragmentPolicyBinding((LinearLayout) rootView, mainTabTitleBar, scrollPolicy, tvEmpty);
    }
    // Reached only through a break, with id holding the lookup that failed, so bind never returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
