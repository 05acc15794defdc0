/*
 * Binding for the act_group_qr_layout layout. Every inflate and bind overload ends in
 * ViewDataBinding with that layout id and either the default or a given component. Because this
 * class is abstract, the object returned is a subclass. Its public final fields hold the layout's
 * views, with immersiveTitle being the binding of an included title bar.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActGroupQrLayoutBinding extends ViewDataBinding {
  public final LinearLayout layRoot;

  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final LinearLayout shadowLayout;

  public final ImageView avatarView;

  public final TextView nameTv;

  public final ImageView qrIv;

  public final TextView qrDescTv;

  public final View scanLayout;

  /**
   * Each view is stored as given, with no null check; _localFieldCount goes on to ViewDataBinding.
   */
  protected ActGroupQrLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout layRoot, ViewImmersiveTitleBarBinding immersiveTitle, LinearLayout shadowLayout, ImageView avatarView, TextView nameTv, ImageView qrIv, TextView qrDescTv, View scanLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layRoot = layRoot;
    this.immersiveTitle = immersiveTitle;
    this.shadowLayout = shadowLayout;
    this.avatarView = avatarView;
    this.nameTv = nameTv;
    this.qrIv = qrIv;
    this.qrDescTv = qrDescTv;
    this.scanLayout = scanLayout;
  }

  public static ActGroupQrLayoutBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching; this is the same as the three-argument form with a null root.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActGroupQrLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed on unchanged to the inflation.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActGroupQrLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, root, attachToRoot, component);
  }

  @Deprecated
  public static ActGroupQrLayoutBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, null, false, component);
  }

  public static ActGroupQrLayoutBinding bind(View view) {
    // Binds an existing view inflated from act_group_qr_layout, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActGroupQrLayoutBinding bind(View view, Object component) {
    // The cast assumes the binding returned for this layout id is of this type.
    return (ActGroupQrLayoutBinding)bind(component, view, R.layout.act_group_qr_layout);
  }
}
