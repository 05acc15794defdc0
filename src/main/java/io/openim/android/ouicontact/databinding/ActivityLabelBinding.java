/*
 * Holds typed handles to the label screen's views and the static entry points for
 * R.layout.activity_label. The handles are an included title bar, an add TextView and a
 * SwipeRecyclerView from the com.yanzhenjie.recyclerview library, so swipe behavior is set up
 * through that type rather than a plain RecyclerView. The short overloads use DataBindingUtil's
 * default component and delegate to ViewDataBinding.inflateInternal or bind with this layout's id.
 * ActivityLabelBindingImpl passes the mapped views into the protected constructor.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public abstract class ActivityLabelBinding extends ViewDataBinding {
  public final ViewImmersiveTitleBarBinding immersiveTitle;

  public final TextView add;

  /**
   * Typed as SwipeRecyclerView, so callers can use its swipe menu API without casting.
   */
  public final SwipeRecyclerView recyclerView;

  /**
   * All handles are final and fixed here. immersiveTitle is null when the title view is missing.
   */
  protected ActivityLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewImmersiveTitleBarBinding immersiveTitle, TextView add, SwipeRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.add = add;
    this.recyclerView = recyclerView;
  }

  public static ActivityLabelBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLabelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root only supplies layout parameters unless attachToRoot is true, in which case the view is
    // added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLabelBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return androidx.databinding.ViewDataBinding.<ActivityLabelBinding>inflateInternal(inflater, R.layout.activity_label, root, attachToRoot, component);
  }

  @Deprecated
  public static ActivityLabelBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent means the returned view is detached.
    return androidx.databinding.ViewDataBinding.<ActivityLabelBinding>inflateInternal(inflater, R.layout.activity_label, null, false, component);
  }

  public static ActivityLabelBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLabelBinding bind(View view, Object component) {
    // The cast relies on the view having been inflated from activity_label.
    return (ActivityLabelBinding)bind(component, view, R.layout.activity_label);
  }
}
