/*
 * Declares the abstract data-binding type for the dialog_custom layout, with five public view
 * fields (confirm button, close image and three texts) set once by the constructor. Each static
 * inflate or bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_custom, and those choose the concrete subclass. The overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrotro.app.R;

public abstract class DialogCustomBinding extends ViewDataBinding {
  public final TextView btnConfirm;

  public final ImageView ivClose;

  public final TextView tvContent;

  public final TextView tvSubtitle;

  public final TextView tvTitle;

  /**
   * Subclasses pass the views they have already located in the inflated tree, and _localFieldCount
   * sizes the base class's table of observed fields.
   */
  protected DialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConfirm, ImageView ivClose, TextView tvContent, TextView tvSubtitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public static DialogCustomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static DialogCustomBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, the inflated tree is returned unattached even when a root is given.
    return androidx.databinding.ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogCustomBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null root and false, so the returned tree is never attached to a parent.
    return androidx.databinding.ViewDataBinding.<DialogCustomBinding>inflateInternal(inflater, R.layout.dialog_custom, null, false, component);
  }

  public static DialogCustomBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomBinding bind(View view, Object component) {
    // The base bind chooses the binding class from the layout id, so this cast holds only for a
    // view inflated from dialog_custom.
    return (DialogCustomBinding)bind(component, view, R.layout.dialog_custom);
  }
}
