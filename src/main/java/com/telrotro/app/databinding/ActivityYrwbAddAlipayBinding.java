/*
 * Gives typed access to the activity_yrwb_add_alipay layout: a title bar, two text inputs and a
 * bind control. inflate creates the tree and passes its root to bind, which resolves the four ids
 * in order and throws on the first one absent. The resulting fields are final and refer into the
 * same tree getRoot returns.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityYrwbAddAlipayBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so this field is valid only for that root type.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * etName and etAccount are both EditText. Their content is read straight from the views, because
   * the binding keeps no copy.
   */
  public final android.widget.EditText etName;

  public final android.widget.EditText etAccount;

  /**
   * A TextView used as the bind control, so clicks are handled through View listeners.
   */
  public final android.widget.TextView tvBind;

  private ActivityYrwbAddAlipayBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.EditText etName, android.widget.EditText etAccount, android.widget.TextView tvBind) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etName = etName;
    this.etAccount = etAccount;
    this.tvBind = tvBind;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityYrwbAddAlipayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityYrwbAddAlipayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done below on request, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_yrwb_add_alipay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityYrwbAddAlipayBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Four lookups. If etAccount is absent, the title bar and etName have been resolved, id is
    // R.id.etAccount, and tvBind is never looked up.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etName;
      android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etAccount;
      android.widget.EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.tvBind;
      android.widget.TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      // etName and etAccount share a type, so swapping their order here would compile yet bind
      // each field to the other input.
      return new ActivityYrwbAddAlipayBinding((android.widget.LinearLayout) rootView, immersiveTitle, etName, etAccount, tvBind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the looked-up prefix followed by the missing view's resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
