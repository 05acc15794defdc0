/*
 * Wraps the inflated personal-profile layout in typed fields. inflate builds the view tree,
 * optionally adds it to a parent, and hands it to bind. bind looks up seven ids in a fixed order
 * and either builds the holder or throws for the first id it cannot find. The title bar becomes
 * its own binding during that lookup, and getRoot returns the same LinearLayout that was passed to
 * bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityPersonalProfileBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final LinearLayout layoutAvatar;
  public final ImageView ivAvatar;
  public final SettingItemView stName;
  public final SettingItemView stGender;
  public final SettingItemView stPhone;
  public final LinearLayout layoutQrCode;
  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityPersonalProfileBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, LinearLayout layoutAvatar, ImageView ivAvatar, SettingItemView stName, SettingItemView stGender, SettingItemView stPhone, LinearLayout layoutQrCode) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.layoutAvatar = layoutAvatar;
    this.ivAvatar = ivAvatar;
    this.stName = stName;
    this.stGender = stGender;
    this.stPhone = stPhone;
    this.layoutQrCode = layoutQrCode;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPersonalProfileBinding inflate(LayoutInflater inflater) {
    // With no parent, the root receives no parent layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityPersonalProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // here and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_personal_profile, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPersonalProfileBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id whose lookup failed.
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The nested title-bar binding is built only once its view is known to exist.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.layoutAvatar;
      LinearLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.stName;
      SettingItemView stName = ViewBindings.findChildViewById(rootView, id);
      if (stName == null) {
        break missingId;
      }

      id = R.id.stGender;
      SettingItemView stGender = ViewBindings.findChildViewById(rootView, id);
      if (stGender == null) {
        break missingId;
      }

      id = R.id.stPhone;
      SettingItemView stPhone = ViewBindings.findChildViewById(rootView, id);
      if (stPhone == null) {
        break missingId;
      }

      id = R.id.layoutQrCode;
      LinearLayout layoutQrCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutQrCode == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPersonalProfileBinding((LinearLayout) rootView, immersiveTitle, layoutAvatar, ivAvatar, stName, stGender, stPhone, layoutQrCode);
    }
    // For example, if stGender is missing, id still equals R.id.stGender, and getResourceName
    // returns its full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringLookup._se_v1 with the resource name appended.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
