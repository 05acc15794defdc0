/*
 * Binds the fragment_input_expand layout, whose root is itself a RecyclerView, so there are no
 * child views to look up. inflate creates the view unattached, adds it to the parent when asked,
 * and then calls bind, which wraps the root.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouiconversation.R;

public final class FragmentInputExpandBinding implements ViewBinding {
  private final RecyclerView rootView;

  private FragmentInputExpandBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static FragmentInputExpandBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInputExpandBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout parameters; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_input_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInputExpandBinding bind(View rootView) {
    // The only check is for a null root; a root of any other type fails the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(StringLookup._se_v1("").intern());
    }
    return new FragmentInputExpandBinding((RecyclerView) rootView);
  }
}
