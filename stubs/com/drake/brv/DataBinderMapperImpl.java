/*
 * Stand-in for com.drake.brv.DataBinderMapperImpl, the data-binding mapper of BRV (com.drake.brv), which no
 * registry here serves. The modules' DataBinderMapperImpl classes list it among their dependencies; this
 * stand-in has no data-binding layouts of its own, so it maps nothing.
 */
package com.drake.brv;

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
