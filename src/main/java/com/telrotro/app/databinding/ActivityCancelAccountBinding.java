/*
 * Binds layout activity_cancel_account: a title bar, name and acting TextViews, a WebView, and
 * cancel and finish TextViews. The inflate overloads create the views and pass the root to bind.
 * bind can also wrap a tree inflated elsewhere; it resolves six ids in field order. Any missing id
 * ends the lookup there and raises a NullPointerException carrying that id's resource name, so a
 * returned binding always has every field set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityCancelAccountBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts it to LinearLayout, so the layout's root must be one.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvName;
  public final TextView tvActing;
  /**
   * The WebView is looked up by id like the other views.
   */
  public final WebView webView;
  public final TextView tvCancel;
  public final TextView tvFinish;
  /**
   * Private; only bind constructs the binding, after every lookup succeeds.
   */
  private ActivityCancelAccountBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvName, TextView tvActing, WebView webView, TextView tvCancel, TextView tvFinish) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvName = tvName;
    this.tvActing = tvActing;
    this.webView = webView;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no container layout params.
   */
  public static ActivityCancelAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  public static ActivityCancelAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root that bind needs; the root is attached,
    // when requested, by the explicit addView.
    View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches below rootView by id; the order determines which missing view is
   * reported.
   */
  public static ActivityCancelAccountBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The included title view is wrapped by its own binding class.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvActing;
      TextView tvActing = ViewBindings.findChildViewById(rootView, id);
      if (tvActing == null) {
        break missingId;
      }

      // If webView is absent, the title bar, tvName and tvActing have been found, id is
      // R.id.webView at the break, and tvCancel and tvFinish are never searched.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // Reached only when all six views are non-null.
      return new ActivityCancelAccountBinding((LinearLayout) rootView, immersiveTitle, tvName, tvActing, webView, tvCancel, tvFinish);
    }
    // Turns the int id kept from the break into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
