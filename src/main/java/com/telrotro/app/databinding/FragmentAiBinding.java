/*
 * Binds the fragment_ai layout, whose LinearLayout root must contain a LinearLayout with id
 * llContent. inflate creates the tree, and bind looks up llContent. bind returns the binding when
 * it finds llContent and throws with its resource name when it does not.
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

/** View binding of layout fragment_ai (generated form). */
public final class FragmentAiBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout llContent;
  private FragmentAiBinding(LinearLayout rootView, LinearLayout llContent) {
    this.rootView = rootView;
    this.llContent = llContent;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater work out the root's layout params, while attaching
    // stays under the attachToParent check.
    View root = inflater.inflate(R.layout.fragment_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is already attached if requested, so a missing llContent throws after the add.
    return bind(root);
  }

  public static FragmentAiBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      return new FragmentAiBinding((LinearLayout) rootView, llContent);
    }
    // llContent is the only id looked up, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
