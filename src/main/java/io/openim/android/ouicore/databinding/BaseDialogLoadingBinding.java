/*
 * View-binding holder for the base_dialog_loading layout. inflate builds the view tree, and bind
 * finds three required children under its FrameLayout root, failing at once if any is missing. The
 * short inflate passes no parent. The longer one always inflates detached and then attaches by
 * hand, so bind always receives the layout's own root.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;

public final class BaseDialogLoadingBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout loadingContainer;

  public final ImageView ivCommonDialogLoading;

  public final TextView tvCommonDialogText;

  private BaseDialogLoadingBinding(FrameLayout rootView, LinearLayout loadingContainer, ImageView ivCommonDialogLoading, TextView tvCommonDialogText) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.ivCommonDialogLoading = ivCommonDialogLoading;
    this.tvCommonDialogText = tvCommonDialogText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BaseDialogLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BaseDialogLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root rather than parent, and
    // that root is what bind casts. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.base_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BaseDialogLoadingBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.ivCommonDialogLoading;
      ImageView ivCommonDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonDialogLoading == null) {
        break missingId;
      }

      id = R.id.tvCommonDialogText;
      TextView tvCommonDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast needs the root to be a FrameLayout.
      return new BaseDialogLoadingBinding((FrameLayout) rootView, loadingContainer, ivCommonDialogLoading, tvCommonDialogText);
    }
    // The exception message ends with the full resource name of the first missing id. For example,
    // if only ivCommonDialogLoading is absent, the lookup stops there and that id's name is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
