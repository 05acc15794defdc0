/*
 * Binds the font size screen's layout to typed fields so callers need no findViewById calls.
 * inflate builds the view tree from the layout and hands its root to bind, which looks up each
 * required child by id and wraps the title bar and the two option rows in their own bindings. The
 * private constructor sets every field once, so a binding exists only when all six views were
 * found. Callers inflate once, or bind an existing root, then read the fields and use getRoot as
 * the screen's content view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityFontSizeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvPreviewBubble;
  public final TextView tvPreviewSetting;
  public final ItemFontSizeOptionBinding rowNormal;
  public final ItemFontSizeOptionBinding rowLarge;
  public final TextView tvFontHint;
  private ActivityFontSizeBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvPreviewBubble, TextView tvPreviewSetting, ItemFontSizeOptionBinding rowNormal, ItemFontSizeOptionBinding rowLarge, TextView tvFontHint) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvPreviewBubble = tvPreviewBubble;
    this.tvPreviewSetting = tvPreviewSetting;
    this.rowNormal = rowNormal;
    this.rowLarge = rowLarge;
    this.tvFontHint = tvFontHint;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated without parent layout params and is not attached anywhere.
   */
  public static ActivityFontSizeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFontSizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which is then added by
    // hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFontSizeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A break jumps past the return to the throw below, with id still holding the id that failed.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title bar is checked through its own binding's bind, which looks up that
      // layout's children.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvPreviewBubble;
      TextView tvPreviewBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBubble == null) {
        break missingId;
      }

      id = R.id.tvPreviewSetting;
      TextView tvPreviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewSetting == null) {
        break missingId;
      }

      id = R.id.rowNormal;
      View rowNormalView = ViewBindings.findChildViewById(rootView, id);
      if (rowNormalView == null) {
        break missingId;
      }
      ItemFontSizeOptionBinding rowNormal = ItemFontSizeOptionBinding.bind(rowNormalView);

      id = R.id.rowLarge;
      View rowLargeView = ViewBindings.findChildViewById(rootView, id);
      if (rowLargeView == null) {
        break missingId;
      }
      ItemFontSizeOptionBinding rowLarge = ItemFontSizeOptionBinding.bind(rowLargeView);

      id = R.id.tvFontHint;
      TextView tvFontHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFontHint == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout.
      return new ActivityFontSizeBinding((LinearLayout) rootView, immersiveTitle, tvPreviewBubble, tvPreviewSetting, rowNormal, rowLarge, tvFontHint);
    }
    // getResourceName gives the full package:type/name form, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
