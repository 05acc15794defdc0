/*
 * Holds the views of the dialog_loading layout. inflate builds the layout and passes it to bind,
 * which finds the Lottie view by id and pairs it with the root; a missing view makes bind throw
 * instead of returning a binding.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.airbnb.lottie.LottieAnimationView;
import com.telrotro.shybase.R;

public final class DialogLoadingBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LottieAnimationView lottieView;

  private DialogLoadingBinding(FrameLayout rootView, LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; it is added by hand when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLoadingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.lottieView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws.
      return new DialogLoadingBinding((FrameLayout) rootView, lottieView);
    }
    // The NullPointerException message ends with the missing id's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
