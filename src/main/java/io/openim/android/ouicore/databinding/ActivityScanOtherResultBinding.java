/*
 * Typed handle for the activity_scan_other_result layout, which exposes no child views, only
 * inflate and bind entry points. Each overload without a component argument supplies
 * DataBindingUtil's default component and forwards to one that has it. Those overloads call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_scan_other_result.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.R;

public abstract class ActivityScanOtherResultBinding extends ViewDataBinding {
  protected ActivityScanOtherResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityScanOtherResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityScanOtherResultBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanOtherResultBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityScanOtherResultBinding>inflateInternal(inflater, R.layout.activity_scan_other_result, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityScanOtherResultBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return androidx.databinding.ViewDataBinding.<ActivityScanOtherResultBinding>inflateInternal(inflater, R.layout.activity_scan_other_result, null, false, component);
  }

  public static ActivityScanOtherResultBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanOtherResultBinding bind(View view, Object component) {
    // The cast expects the view to have been inflated from activity_scan_other_result.
    return (ActivityScanOtherResultBinding)bind(component, view, R.layout.activity_scan_other_result);
  }
}
