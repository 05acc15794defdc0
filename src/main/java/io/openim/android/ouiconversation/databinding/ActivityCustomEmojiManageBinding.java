/*
 * Typed access to the activity_custom_emoji_manage layout, whose only named view is a
 * RecyclerView. Its inflate and bind overloads add the default binding component and hand the
 * layout id to ViewDataBinding.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouiconversation.R;

public abstract class ActivityCustomEmojiManageBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  /**
   * Receives the list view found by the concrete class.
   */
  protected ActivityCustomEmojiManageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Inflates detached, with the default component.
   */
  public static ActivityCustomEmojiManageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the new root to root immediately.
   */
  public static ActivityCustomEmojiManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overload every other inflate path ends in.
   */
  @Deprecated
  public static ActivityCustomEmojiManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCustomEmojiManageBinding>inflateInternal(inflater, R.layout.activity_custom_emoji_manage, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityCustomEmojiManageBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityCustomEmojiManageBinding>inflateInternal(inflater, R.layout.activity_custom_emoji_manage, null, false, component);
  }

  /**
   * Binds an already-inflated view of this layout.
   */
  public static ActivityCustomEmojiManageBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCustomEmojiManageBinding bind(View view, Object component) {
    return (ActivityCustomEmojiManageBinding)bind(component, view, R.layout.activity_custom_emoji_manage);
  }
}
