/*
 * Abstract data-binding class for the dialog_call layout. It holds one final field per view with
 * an id and offers static inflate and bind entry points. Every entry point ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.dialog_call, which goes
 * through the registered mapper; when the root tag matches, DataBinderMapperImpl returns a
 * DialogCallBindingImpl, whose constructor fills these fields. The overloads without a component
 * argument substitute DataBindingUtil.getDefaultComponent(). The fields are assigned once, so a
 * binding always refers to the views of the one layout it was built from.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class DialogCallBinding extends ViewDataBinding {
  public final LinearLayout answer;

  public final LinearLayout ask;

  public final LinearLayout audioCall;

  public final AvatarImage avatar;

  public final AvatarImage avatar2;

  public final LinearLayout callingMenu;

  public final TextView callingTips;

  public final TextView callingTips2;

  public final LinearLayout cameraControl;

  public final CheckBox closeCamera;

  public final LinearLayout hangUp;

  public final LinearLayout headTips;

  public final RelativeLayout home;

  public final TextureViewRenderer localSpeakerVideoView;

  public final AppCompatCheckBox micIsOn;

  public final TextView name;

  public final TextView name2;

  public final LinearLayout reject;

  public final TextureViewRenderer remoteSpeakerVideoView;

  public final TextureViewRenderer remoteSpeakerVideoView2;

  public final AvatarImage sAvatar;

  public final TextView sTips;

  public final RelativeLayout shrink;

  public final AppCompatCheckBox speakerIsOn;

  public final CheckBox switchCamera;

  public final TextView timeTv;

  public final LinearLayout waiting;

  public final ImageView zoomOut;

  /**
   * Subclasses pass in views that were already looked up. _localFieldCount sizes the base class's
   * observable-field tracking, and DialogCallBindingImpl passes 0, so no fields are observed.
   */
  protected DialogCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout answer, LinearLayout ask, LinearLayout audioCall, AvatarImage avatar,
      AvatarImage avatar2, LinearLayout callingMenu, TextView callingTips, TextView callingTips2,
      LinearLayout cameraControl, CheckBox closeCamera, LinearLayout hangUp,
      LinearLayout headTips, RelativeLayout home, TextureViewRenderer localSpeakerVideoView,
      AppCompatCheckBox micIsOn, TextView name, TextView name2, LinearLayout reject,
      TextureViewRenderer remoteSpeakerVideoView, TextureViewRenderer remoteSpeakerVideoView2,
      AvatarImage sAvatar, TextView sTips, RelativeLayout shrink,
      AppCompatCheckBox speakerIsOn, CheckBox switchCamera, TextView timeTv, LinearLayout waiting,
      ImageView zoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answer = answer;
    this.ask = ask;
    this.audioCall = audioCall;
    this.avatar = avatar;
    this.avatar2 = avatar2;
    this.callingMenu = callingMenu;
    this.callingTips = callingTips;
    this.callingTips2 = callingTips2;
    this.cameraControl = cameraControl;
    this.closeCamera = closeCamera;
    this.hangUp = hangUp;
    this.headTips = headTips;
    this.home = home;
    this.localSpeakerVideoView = localSpeakerVideoView;
    this.micIsOn = micIsOn;
    this.name = name;
    this.name2 = name2;
    this.reject = reject;
    this.remoteSpeakerVideoView = remoteSpeakerVideoView;
    this.remoteSpeakerVideoView2 = remoteSpeakerVideoView2;
    this.sAvatar = sAvatar;
    this.sTips = sTips;
    this.shrink = shrink;
    this.speakerIsOn = speakerIsOn;
    this.switchCamera = switchCamera;
    this.timeTv = timeTv;
    this.waiting = waiting;
    this.zoomOut = zoomOut;
  }

  /**
   * Inflates without a parent container, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  public static DialogCallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated layout is added to root, which must then be non-null;
   * otherwise root only supplies layout params.
   */
  public static DialogCallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.dialog_call through the data-binding machinery, and the
    // result is typed as DialogCallBinding; a different binding class registered for that layout
    // would fail here.
    return androidx.databinding.ViewDataBinding.<DialogCallBinding>inflateInternal(inflater, R.layout.dialog_call, root, attachToRoot, component);
  }

  @Deprecated
  public static DialogCallBinding inflate(LayoutInflater inflater,
      Object component) {
    // Same as the overload above with no parent and attachToRoot false.
    return androidx.databinding.ViewDataBinding.<DialogCallBinding>inflateInternal(inflater, R.layout.dialog_call, null, false, component);
  }

  public static DialogCallBinding bind(View view) {
    // Binds a view that is already inflated. The view must carry the dialog_call layout tag, or
    // DataBinderMapperImpl throws.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCallBinding bind(View view, Object component) {
    // The cast is unchecked at compile time, because bind returns whatever the mapper built for
    // R.layout.dialog_call.
    return (DialogCallBinding)bind(component, view, R.layout.dialog_call);
  }
}
