/*
 * Declares the data-binding class for the person-search layout: six views and a SearchVM variable
 * kept in mSearchVM. Subclasses supply setSearchVM and the binding work. The overloads without a
 * component fetch DataBindingUtil's default component. Every overload ends in ViewDataBinding's
 * inflateInternal or bind for R.layout.activity_search_person.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public abstract class ActivitySearchPersonBinding extends ViewDataBinding {
  public final android.widget.LinearLayout sink;

  public final android.widget.ImageView ivBack;

  public final com.telrotro.app.ui.contact.SearchInputView searchView;

  public final android.widget.TextView cancel;

  public final android.widget.TextView notFind;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Holds the view model last passed to setSearchVM. It is null until one is set, and getSearchVM
   * returns it as is.
   */
  protected io.openim.android.ouicore.vm.SearchVM mSearchVM;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already resolved from the layout.
   */
  protected ActivitySearchPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout sink,
      android.widget.ImageView ivBack,
      com.telrotro.app.ui.contact.SearchInputView searchView,
      android.widget.TextView cancel,
      android.widget.TextView notFind,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sink = sink;
    this.ivBack = ivBack;
    this.searchView = searchView;
    this.cancel = cancel;
    this.notFind = notFind;
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract so the concrete binding can store the value and schedule a rebind.
   */
  public abstract void setSearchVM(io.openim.android.ouicore.vm.SearchVM searchVM);

  public io.openim.android.ouicore.vm.SearchVM getSearchVM() {
    return mSearchVM;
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
    // The layout id decides which binding is created. The type argument only fixes the static
    // return type.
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
    // Expects a view inflated from activity_search_person; the result is cast to this type.
    return (ActivitySearchPersonBinding)bind(component, view, R.layout.activity_search_person);
  }
}
