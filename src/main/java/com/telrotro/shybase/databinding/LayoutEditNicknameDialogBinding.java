/*
 * Holds the close icon, the nickname EditText and the cancel and confirm TextViews of
 * layout_edit_nickname_dialog with its root LinearLayout. inflate creates the tree and bind looks
 * the four views up by id in field order. If one is missing, bind stops there and throws a
 * NullPointerException naming it, so a returned binding never has null view fields.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.shybase.R;

public final class LayoutEditNicknameDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivClose;

  public final EditText etNickname;

  public final TextView tvCancel;

  public final TextView tvConfirm;

  private LayoutEditNicknameDialogBinding(LinearLayout rootView, ImageView ivClose, EditText etNickname, TextView tvCancel, TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.etNickname = etNickname;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root's own layout_ attributes have no parent to become layout params.
   */
  public static LayoutEditNicknameDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutEditNicknameDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_nickname_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEditNicknameDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.etNickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // All four views are found here; the root must be a LinearLayout for the cast.
      return new LayoutEditNicknameDialogBinding((LinearLayout) rootView, ivClose, etNickname, tvCancel, tvConfirm);
    }
    // Turns the missing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
