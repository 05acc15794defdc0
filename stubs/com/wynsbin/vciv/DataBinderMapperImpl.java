/*
 * Stand-in for com.wynsbin.vciv.DataBinderMapperImpl, the data-binding mapper of the verification-code input
 * library com.wynsbin.vciv, which no registry here serves. The app's DataBinderMapperImpl lists it among its
 * dependencies; this stand-in has no data-binding layouts of its own, so it maps nothing.
 */
package com.wynsbin.vciv;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
