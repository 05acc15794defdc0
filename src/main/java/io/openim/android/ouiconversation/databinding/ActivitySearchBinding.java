/*
 * Wraps the activity_search layout in a data-binding holder that exposes a search EditText, a
 * RecyclerView and the binding of an included title bar. The inflate and bind overloads all pass
 * R.layout.activity_search to ViewDataBinding. The two-argument inflate and the one-argument bind
 * fill in DataBindingUtil's default component when the caller passes none. A concrete subclass
 * such as ActivitySearchBindingImpl resolves the views and passes them into the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  /**
   * This field holds the binding object of an included title-bar layout rather than a view; the
   * subclass passes null when the included view is absent.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final EditText searchEdit;

  public final RecyclerView recyclerView;

  /**
   * The parameter order must match the order in which the subclass passes its resolved slots.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, EditText searchEdit, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.searchEdit = searchEdit;
    this.recyclerView = recyclerView;
  }

  public static ActivitySearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.activity_search and returns the binding attached to the
    // new root.
    return androidx.databinding.ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivitySearchBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(View view, Object component) {
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
