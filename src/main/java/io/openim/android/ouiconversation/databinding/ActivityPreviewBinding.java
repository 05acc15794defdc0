/*
 * Wraps the activity_preview layout in a data-binding holder that exposes its pager, guide and
 * download views as public fields. All the static inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_preview. The
 * two-argument inflate and the one-argument bind fill in DataBindingUtil's default component when
 * the caller passes none. The holder is abstract, so the views themselves are resolved by a
 * concrete subclass such as ActivityPreviewBindingImpl, which passes them into the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import io.openim.android.ouiconversation.R;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  /**
   * Holds the views resolved from the layout; they are final, so they are set once in the
   * constructor and never rebound.
   */
  public final ViewPager pager;

  public final LinearLayout guide;

  public final ImageView download;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the three views arrive already resolved by
   * the subclass, in this parameter order.
   */
  protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager pager, LinearLayout guide, ImageView download) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.guide = guide;
    this.download = download;
  }

  public static ActivityPreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When root is non-null and attachToRoot is false, the inflated view takes root's layout
   * parameters but is not added to it.
   */
  public static ActivityPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityPreviewBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static ActivityPreviewBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewBinding bind(View view, Object component) {
    return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
  }
}
