/*
 * Data-binding base for the chat title bar view_chat_immersive_title_bar, giving typed access to
 * the back button, the title text and the online-status text. Every inflate overload reaches
 * ViewDataBinding.inflateInternal with this layout id. Overloads without a component use
 * DataBindingUtil's default one. bind goes through the same default component and casts the
 * result. ViewChatImmersiveTitleBarBindingImpl supplies the three views through the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouiconversation.R;

public abstract class ViewChatImmersiveTitleBarBinding extends ViewDataBinding {
  public final ImageView ivBack;

  public final TextView tvTitle;

  public final TextView tvOnlineStatus;

  /**
   * _localFieldCount is the number of observable fields watched; the implementation class passes
   * 0, since the layout binds no expressions.
   */
  protected ViewChatImmersiveTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, TextView tvTitle, TextView tvOnlineStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.tvOnlineStatus = tvOnlineStatus;
  }

  public static ViewChatImmersiveTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ViewChatImmersiveTitleBarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot go straight to inflation. With attachToRoot false the view takes
    // root's layout params without being added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewChatImmersiveTitleBarBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, root, attachToRoot, component);
  }

  @Deprecated
  public static ViewChatImmersiveTitleBarBinding inflate(LayoutInflater inflater,
      Object component) {
    // Without a parent the inflated root has no parent layout params until the caller adds it
    // somewhere.
    return androidx.databinding.ViewDataBinding.<ViewChatImmersiveTitleBarBinding>inflateInternal(inflater, R.layout.view_chat_immersive_title_bar, null, false, component);
  }

  public static ViewChatImmersiveTitleBarBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewChatImmersiveTitleBarBinding bind(View view, Object component) {
    // The cast is valid only for a view inflated from view_chat_immersive_title_bar, because the
    // binding class is looked up by that layout id.
    return (ViewChatImmersiveTitleBarBinding)bind(component, view, R.layout.view_chat_immersive_title_bar);
  }
}
