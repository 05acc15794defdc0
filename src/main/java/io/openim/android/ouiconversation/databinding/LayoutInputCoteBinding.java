/*
 * Data-binding base for the chat input bar in layout_input_cote: a voice toggle, the text input, a
 * hold-to-talk text view, an add button and a send button. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind with it. Overloads that take no component fill in DataBindingUtil's default
 * one. LayoutInputCoteBindingImpl passes the views it maps from the layout to the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.TailInputEditText;

public abstract class LayoutInputCoteBinding extends ViewDataBinding {
  public final ImageView ivVoice;

  public final TailInputEditText chatInput;

  public final TextView touchSay;

  public final ImageView ivAdd;

  public final Button btnSend;

  /**
   * _localFieldCount is the number of observable fields this binding watches;
   * LayoutInputCoteBindingImpl passes 0.
   */
  protected LayoutInputCoteBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivVoice, TailInputEditText chatInput, TextView touchSay, ImageView ivAdd, Button btnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVoice = ivVoice;
    this.chatInput = chatInput;
    this.touchSay = touchSay;
    this.ivAdd = ivAdd;
    this.btnSend = btnSend;
  }

  public static LayoutInputCoteBinding inflate(LayoutInflater inflater) {
    // This form has no parent and no attaching and uses the default binding component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static LayoutInputCoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot go unchanged to inflation. With attachToRoot false, the view gets
    // root's layout params but is not added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputCoteBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, root, attachToRoot, component);
  }

  @Deprecated
  public static LayoutInputCoteBinding inflate(LayoutInflater inflater,
      Object component) {
    // This form inflates without a parent, so the caller must add the returned root to a container
    // itself.
    return androidx.databinding.ViewDataBinding.<LayoutInputCoteBinding>inflateInternal(inflater, R.layout.layout_input_cote, null, false, component);
  }

  public static LayoutInputCoteBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputCoteBinding bind(View view, Object component) {
    // The cast holds only if the view was inflated from layout_input_cote, because the binding
    // class is chosen by that layout id.
    return (LayoutInputCoteBinding)bind(component, view, R.layout.layout_input_cote);
  }
}
