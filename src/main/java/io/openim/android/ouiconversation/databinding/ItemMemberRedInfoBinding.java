/*
 * Binds the item_member_red_info layout: a LinearLayout root holding four text views, for a name,
 * a time, an amount and a best-luck mark. inflate inflates the layout without attaching it, adds
 * the root to the parent only when asked, then hands it to bind. bind resolves the children by id
 * in the order name, time, amount, best luck and throws at the first one missing, so a partly
 * filled binding is never returned.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouiconversation.R;

public final class ItemMemberRedInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvName;

  public final TextView tvTime;

  public final TextView tvAmount;

  public final TextView tvBestLuck;

  private ItemMemberRedInfoBinding(LinearLayout rootView, TextView tvName, TextView tvTime, TextView tvAmount, TextView tvBestLuck) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvAmount = tvAmount;
    this.tvBestLuck = tvBestLuck;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMemberRedInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMemberRedInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a null parent is allowed only while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_member_red_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMemberRedInfoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides the error message. If both tvTime and tvAmount are
      // absent, id still holds R.id.tvTime at the break, so the message names tvTime.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }
      id = R.id.tvBestLuck;
      TextView tvBestLuck = ViewBindings.findChildViewById(rootView, id);
      if (tvBestLuck == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new ItemMemberRedInfoBinding((LinearLayout) rootView, tvName, tvTime, tvAmount, tvBestLuck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the text StringLookup returns, followed by the missing view's resource name.
    // The type is NullPointerException even though nothing was dereferenced.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
