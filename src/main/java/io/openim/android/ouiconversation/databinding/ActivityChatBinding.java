/*
 * Typed access to the views of the activity_chat layout, two of them as bindings of their own
 * included layouts. The static inflate and bind overloads add the default binding component and
 * pass R.layout.activity_chat to ViewDataBinding, which builds the concrete binding for that
 * layout.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBinding;
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBinding;

public abstract class ActivityChatBinding extends ViewDataBinding {
  /**
   * Nested binding of the included title bar.
   */
  public final ViewChatImmersiveTitleBarBinding titleBar;

  public final RecyclerView recyclerView;

  public final FrameLayout voiceContainer;

  /**
   * Nested binding of the included input area.
   */
  public final LayoutInputCoteBinding layoutInputCote;

  public final FrameLayout fragmentContainer;

  /**
   * Stores the views found by the concrete class; the fields are final, so they never change after
   * binding.
   */
  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewChatImmersiveTitleBarBinding titleBar, RecyclerView recyclerView, FrameLayout voiceContainer, LayoutInputCoteBinding layoutInputCote, FrameLayout fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.voiceContainer = voiceContainer;
    this.layoutInputCote = layoutInputCote;
    this.fragmentContainer = fragmentContainer;
  }

  /**
   * Inflates with no parent and the default component.
   */
  public static ActivityChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the new root to root immediately.
   */
  public static ActivityChatBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; it is the path the other inflate overloads funnel into.
   */
  @Deprecated
  public static ActivityChatBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityChatBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
  }

  /**
   * Binds an already-inflated activity_chat view instead of inflating a new one.
   */
  public static ActivityChatBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatBinding bind(View view, Object component) {
    return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
  }
}
