/*
 * Binds layout activity_gxt_exchange_mall, whose FrameLayout root must contain a FrameLayout with
 * id gxtExchangeMallContainer; bind throws a NullPointerException naming that id when it is
 * absent.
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

/** View binding of layout activity_gxt_exchange_mall (generated form). */
public final class ActivityGxtExchangeMallBinding implements ViewBinding {
  private final FrameLayout rootView;
  /**
   * A separate object from rootView even though both are FrameLayout: this is the child found by
   * id, not the root.
   */
  public final FrameLayout gxtExchangeMallContainer;
  private ActivityGxtExchangeMallBinding(FrameLayout rootView, FrameLayout gxtExchangeMallContainer) {
    this.rootView = rootView;
    this.gxtExchangeMallContainer = gxtExchangeMallContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityGxtExchangeMallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGxtExchangeMallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attachment comes from addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_gxt_exchange_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGxtExchangeMallBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gxtExchangeMallContainer;
      FrameLayout gxtExchangeMallContainer = ViewBindings.findChildViewById(rootView, id);
      if (gxtExchangeMallContainer == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a FrameLayout; any other type throws
      // ClassCastException.
      return new ActivityGxtExchangeMallBinding((FrameLayout) rootView, gxtExchangeMallContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one lookup exists, so this message always ends with the resource name of
    // gxtExchangeMallContainer after the StringLookup prefix.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
