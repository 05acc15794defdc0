/*
 * Wraps the fragment_contact_list layout in a data-binding holder whose only exposed view is a
 * RecyclerView. The inflate and bind overloads all pass R.layout.fragment_contact_list to
 * ViewDataBinding. The two-argument inflate and the one-argument bind fill in DataBindingUtil's
 * default component when the caller passes none. A concrete subclass such as
 * FragmentContactListBindingImpl resolves the RecyclerView and passes it into the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouiconversation.R;

public abstract class FragmentContactListBinding extends ViewDataBinding {
  /**
   * This is the single view this holder exposes, set once in the constructor.
   */
  public final RecyclerView recyclerView;

  protected FragmentContactListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public static FragmentContactListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentContactListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the view takes root's layout parameters but is
    // not added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, root, attachToRoot, component);
  }

  @Deprecated
  public static FragmentContactListBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentContactListBinding>inflateInternal(inflater, R.layout.fragment_contact_list, null, false, component);
  }

  public static FragmentContactListBinding bind(View view) {
    // Wraps an already inflated fragment_contact_list view using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactListBinding bind(View view, Object component) {
    return (FragmentContactListBinding)bind(component, view, R.layout.fragment_contact_list);
  }
}
