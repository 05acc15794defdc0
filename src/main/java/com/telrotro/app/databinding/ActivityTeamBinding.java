/*
 * Binds layout activity_team, whose FrameLayout root contains a FrameLayout with id teamContainer.
 * The inflate overloads build the tree, and bind finds that view and stores it together with the
 * root.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout activity_team (generated form). */
public final class ActivityTeamBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * Found below the root by findChildViewById, which never matches the root view itself. This
   * means teamContainer must be the id of a descendant, not of the root.
   */
  public final FrameLayout teamContainer;
  private ActivityTeamBinding(FrameLayout rootView, FrameLayout teamContainer) {
    this.rootView = rootView;
    this.teamContainer = teamContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityTeamBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTeamBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.teamContainer;
      FrameLayout teamContainer = ViewBindings.findChildViewById(rootView, id);
      if (teamContainer == null) {
        break missingId;
      }

      return new ActivityTeamBinding((FrameLayout) rootView, teamContainer);
    }
    // There is only one lookup, so whenever this line runs the message names teamContainer. A
    // rootView that is not a ViewGroup also ends here, because nothing can be found below it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
