/*
 * View binding for activity_all_group, holding a LinearLayout root, the included title bar's
 * binding and a RecyclerView. Both inflate forms inflate without attaching and then go through
 * bind, which looks up each required view and fails at once if one is absent.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public final class ActivityAllGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final RecyclerView recyclerView;

  private ActivityAllGroupBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAllGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAllGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, passing parent only for layout params, then adds root itself;
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.activity_all_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAllGroupBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      // Searches among the root's children and their descendants.
      View immersiveTitle_ = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle_ == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      View recyclerView_ = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView_ == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityAllGroupBinding((LinearLayout) rootView, ViewImmersiveTitleBarBinding.bind(immersiveTitle_), (RecyclerView) recyclerView_);
    }
    // This is reached only by break; the NullPointerException message ends with the missing view's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
