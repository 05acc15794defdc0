/*
 * Exposes the seven id-bearing views of layout activity_splash, under a FrameLayout root, as
 * public fields. The inflate overloads build the view tree from the resource and hand its root to
 * bind. bind looks up each id in field order and passes the results to the private constructor.
 * The first id that cannot be found ends the lookups and becomes part of a NullPointerException
 * message, so a partly filled binding is never returned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so the layout root must be a FrameLayout or a
   * subclass. The cast runs only after every lookup succeeds.
   */
  private final FrameLayout rootView;

  public final LinearLayout layoutSplashProgress;

  public final TextView tvSplashProgress;

  public final TextView tvSplashVersion;

  public final LinearLayout cardSplashHang;

  public final TextView tvSplashHangCode;

  public final TextView tvSplashHangVersion;

  public final TextView btnSplashHangRetry;

  private ActivitySplashBinding(FrameLayout rootView, LinearLayout layoutSplashProgress, TextView tvSplashProgress, TextView tvSplashVersion, LinearLayout cardSplashHang, TextView tvSplashHangCode, TextView tvSplashHangVersion, TextView btnSplashHangRetry) {
    this.rootView = rootView;
    this.layoutSplashProgress = layoutSplashProgress;
    this.tvSplashProgress = tvSplashProgress;
    this.tvSplashVersion = tvSplashVersion;
    this.cardSplashHang = cardSplashHang;
    this.tvSplashHangCode = tvSplashHangCode;
    this.tvSplashHangVersion = tvSplashHangVersion;
    this.btnSplashHangRetry = btnSplashHangRetry;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout_ attributes are not applied and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layoutSplashProgress;
      // findChildViewById searches every descendant of the root but not the root itself. It casts
      // what it finds to the declared type, so a view with this id that is not a LinearLayout
      // throws ClassCastException here rather than being reported as missing.
      LinearLayout layoutSplashProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplashProgress == null) {
        break missingId;
      }

      id = R.id.tvSplashProgress;
      TextView tvSplashProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashProgress == null) {
        break missingId;
      }

      id = R.id.tvSplashVersion;
      TextView tvSplashVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashVersion == null) {
        break missingId;
      }

      id = R.id.cardSplashHang;
      LinearLayout cardSplashHang = ViewBindings.findChildViewById(rootView, id);
      if (cardSplashHang == null) {
        break missingId;
      }

      id = R.id.tvSplashHangCode;
      TextView tvSplashHangCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashHangCode == null) {
        break missingId;
      }

      id = R.id.tvSplashHangVersion;
      TextView tvSplashHangVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashHangVersion == null) {
        break missingId;
      }

      id = R.id.btnSplashHangRetry;
      TextView btnSplashHangRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnSplashHangRetry == null) {
        break missingId;
      }

      return new ActivitySplashBinding((FrameLayout) rootView, layoutSplashProgress, tvSplashProgress, tvSplashVersion, cardSplashHang, tvSplashHangCode, tvSplashHangVersion, btnSplashHangRetry);
    }
    // Example: the first five lookups succeed and tvSplashHangVersion is absent. Then id still
    // holds R.id.tvSplashHangVersion, btnSplashHangRetry is never searched, and getResourceName
    // returns the id in its package:id/entry form, which is appended to the StringLookup prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
