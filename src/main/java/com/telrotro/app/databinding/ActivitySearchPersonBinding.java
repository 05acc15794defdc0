package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivitySearchPersonBinding extends ViewDataBinding {
  protected ActivitySearchPersonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivitySearchPersonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySearchPersonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchPersonBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySearchPersonBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySearchPersonBinding>inflateInternal(inflater, R.layout.activity_search_person, null, false, component);
  }

  public static ActivitySearchPersonBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchPersonBinding bind(View view, Object component) {
    return (ActivitySearchPersonBinding)bind(component, view, R.layout.activity_search_person);
  }
}
