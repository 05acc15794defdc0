/*
 * Wraps the activity_daily_sign_host layout, a FrameLayout root with one FrameLayout child,
 * dailySignContainer, for other code to fill. inflate creates the view tree and hands it to bind.
 * bind returns a binding only when that child id is found, and otherwise throws
 * NullPointerException naming it.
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

/** View binding of layout activity_daily_sign_host (generated form). */
public final class ActivityDailySignHostBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final FrameLayout dailySignContainer;
  private ActivityDailySignHostBinding(FrameLayout rootView, FrameLayout dailySignContainer) {
    this.rootView = rootView;
    this.dailySignContainer = dailySignContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityDailySignHostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDailySignHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_daily_sign_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDailySignHostBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.dailySignContainer;
      FrameLayout dailySignContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailySignContainer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityDailySignHostBinding((FrameLayout) rootView, dailySignContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The only id this bind can report is R.id.dailySignContainer, so the message always ends with
    // that resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
