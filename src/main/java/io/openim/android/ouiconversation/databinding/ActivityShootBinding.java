/*
 * Wraps the activity_shoot layout in a data-binding holder with a close image, a preview image and
 * two buttons, one for photo and one for video. The inflate and bind overloads all pass
 * R.layout.activity_shoot to ViewDataBinding. The two-argument inflate and the one-argument bind
 * fill in DataBindingUtil's default component when the caller passes none. A concrete subclass
 * such as ActivityShootBindingImpl resolves the four views and passes them into the protected
 * constructor.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouiconversation.R;

public abstract class ActivityShootBinding extends ViewDataBinding {
  public final ImageView ivClose;

  public final ImageView ivPreview;

  public final Button btnPhoto;

  public final Button btnVideo;

  /**
   * The four views must be passed in the order ivClose, ivPreview, btnPhoto, btnVideo, matching
   * the slot order the subclass supplies.
   */
  protected ActivityShootBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, ImageView ivPreview, Button btnPhoto, Button btnVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivPreview = ivPreview;
    this.btnPhoto = btnPhoto;
    this.btnVideo = btnVideo;
  }

  public static ActivityShootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityShootBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShootBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.activity_shoot and returns the binding tied to the new
    // root.
    return androidx.databinding.ViewDataBinding.<ActivityShootBinding>inflateInternal(inflater, R.layout.activity_shoot, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityShootBinding inflate(LayoutInflater inflater,
      Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityShootBinding>inflateInternal(inflater, R.layout.activity_shoot, null, false, component);
  }

  public static ActivityShootBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShootBinding bind(View view, Object component) {
    // Wraps an already inflated activity_shoot view instead of inflating a new one.
    return (ActivityShootBinding)bind(component, view, R.layout.activity_shoot);
  }
}
