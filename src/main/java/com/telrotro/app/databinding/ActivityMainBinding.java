/*
 * Declares the data-binding class for the main layout, exposing a ViewPager2, a
 * BottomNavigationView and one MainVM variable. Setting the variable is left to the subclass,
 * which stores it in mMainVM and schedules a rebind, while getMainVM only reads that field back.
 * Inflation and binding go through the ViewDataBinding helpers with the activity_main layout id
 * and a binding component. Overloads without a component use DataBindingUtil's default one.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telrotro.app.vm.MainVM;

import com.telrotro.app.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  public final BottomNavigationView bottomNavigation;

  public final ViewPager2 vp;

  /**
   * Stays null until setMainVM runs.
   */
  protected MainVM mMainVM;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigation, ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigation = bottomNavigation;
    this.vp = vp;
  }

  /**
   * ActivityMainBindingImpl implements this by storing the value in mMainVM and invalidating all
   * bindings.
   */
  public abstract void setMainVM(MainVM mainVM);

  public MainVM getMainVM() {
    return mMainVM;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent() as the component.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityMainBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(View view, Object component) {
    // The cast relies on the helper returning the binding registered for activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
