/*
 * View-binding holder for the dialog_group_card_confirm layout: an image, a name label, an edit
 * field and two buttons, all required. inflate creates the tree and passes its root to bind. bind
 * looks up each child in a fixed order and throws on the first one not found, so a returned
 * binding always has every field set. The short inflate uses no parent, and the long one attaches
 * by hand after a detached inflate.
 */
package io.openim.android.ouicore.databinding;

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
import io.openim.android.ouicore.R;

public final class DialogGroupCardConfirmBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView ivQrCode;

  public final TextView tvUsername;

  public final EditText etContent;

  public final TextView cancel;

  public final TextView confirm;

  private DialogGroupCardConfirmBinding(LinearLayout rootView, ImageView ivQrCode, TextView tvUsername, EditText etContent, TextView cancel, TextView confirm) {
    this.rootView = rootView;
    this.ivQrCode = ivQrCode;
    this.tvUsername = tvUsername;
    this.etContent = etContent;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogGroupCardConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogGroupCardConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the layout root that bind casts. addView then attaches it,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_group_card_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogGroupCardConfirmBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The lookup result is cast to the local's type. A view of another class under this id fails
      // with a cast error, not a null.
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new DialogGroupCardConfirmBinding((LinearLayout) rootView, ivQrCode, tvUsername, etContent, cancel, confirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached via break. id holds the first absent child in the order ivQrCode, tvUsername,
    // etContent, cancel, confirm, and its resource name ends the message.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
