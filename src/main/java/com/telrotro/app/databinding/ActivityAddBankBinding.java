/*
 * Wraps layout activity_add_bank and exposes eleven views beneath its root: a title bar, four
 * TextView labels each followed by an EditText, a default CheckBox and a bind TextView. inflate
 * builds the view tree from the resource, optionally adds it to a parent, and passes it to bind.
 * bind resolves the ids strictly in field order and stops at the first one it cannot find. Because
 * of that, either a fully populated binding comes back or a NullPointerException naming the
 * missing view is thrown.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityAddBankBinding implements ViewBinding {
  /**
   * Root view; bind casts it to LinearLayout, so the layout must have that root type.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * The labels and inputs alternate in the constructor arguments: tvNameLabel/etName,
   * tvNoLabel/etNo, tvBankNameLabel/etBankName and tvBankAddLabel/etBankAdd.
   */
  public final android.widget.TextView tvNameLabel;

  public final android.widget.EditText etName;

  public final android.widget.TextView tvNoLabel;

  public final android.widget.EditText etNo;

  public final android.widget.TextView tvBankNameLabel;

  public final android.widget.EditText etBankName;

  public final android.widget.TextView tvBankAddLabel;

  public final android.widget.EditText etBankAdd;

  /**
   * CheckBox reached through cbDefault, assigned like the other views.
   */
  public final android.widget.CheckBox cbDefault;

  public final android.widget.TextView tvBind;

  /**
   * Takes twelve arguments in the same order as bind finds them; the arguments are positional, so
   * reordering fields requires the same reordering in the call from bind.
   */
  private ActivityAddBankBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.TextView tvNameLabel, android.widget.EditText etName, android.widget.TextView tvNoLabel, android.widget.EditText etNo, android.widget.TextView tvBankNameLabel, android.widget.EditText etBankName, android.widget.TextView tvBankAddLabel, android.widget.EditText etBankAdd, android.widget.CheckBox cbDefault, android.widget.TextView tvBind) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvNameLabel = tvNameLabel;
    this.etName = etName;
    this.tvNoLabel = tvNoLabel;
    this.etNo = etNo;
    this.tvBankNameLabel = tvBankNameLabel;
    this.etBankName = etBankName;
    this.tvBankAddLabel = tvBankAddLabel;
    this.etBankAdd = etBankAdd;
    this.cbDefault = cbDefault;
    this.tvBind = tvBind;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree with no parent layout params.
   */
  public static ActivityAddBankBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent.
   */
  public static ActivityAddBankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, which bind needs; parent only
    // provides layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.activity_add_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs eleven lookups. Each one either assigns a final local or breaks out with id set to the
   * failing resource.
   */
  public static ActivityAddBankBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title bar arrives as a nested binding wrapping the included view, not as a plain View.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvNameLabel;
      android.widget.TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.etName;
      android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tvNoLabel;
      android.widget.TextView tvNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLabel == null) {
        break missingId;
      }

      // Example: if the layout lacked etNo, the lookups for the title bar, tvNameLabel, etName and
      // tvNoLabel would succeed, then id = R.id.etNo would break out. The message would name etNo,
      // and the six later views would go unchecked.
      id = R.id.etNo;
      android.widget.EditText etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.tvBankNameLabel;
      android.widget.TextView tvBankNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankNameLabel == null) {
        break missingId;
      }

      id = R.id.etBankName;
      android.widget.EditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.tvBankAddLabel;
      android.widget.TextView tvBankAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAddLabel == null) {
        break missingId;
      }

      id = R.id.etBankAdd;
      android.widget.EditText etBankAdd = ViewBindings.findChildViewById(rootView, id);
      if (etBankAdd == null) {
        break missingId;
      }

      id = R.id.cbDefault;
      android.widget.CheckBox cbDefault = ViewBindings.findChildViewById(rootView, id);
      if (cbDefault == null) {
        break missingId;
      }

      id = R.id.tvBind;
      android.widget.TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      // Only reached with all eleven views non-null.
      return new ActivityAddBankBinding((android.widget.LinearLayout) rootView, immersiveTitle, tvNameLabel, etName, tvNoLabel, etNo, tvBankNameLabel, etBankName, tvBankAddLabel, etBankAdd, cbDefault, tvBind);
    }
    // Converts the id left by the break into a name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
