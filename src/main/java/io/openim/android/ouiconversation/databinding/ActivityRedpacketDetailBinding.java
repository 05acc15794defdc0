/*
 * Binds the activity_redpacket_detail layout by looking up its seven child views by id and holding
 * them, together with the root LinearLayout. inflate creates the view tree without attaching it,
 * adds it to the parent only on request, and then hands the root to bind. bind looks the ids up in
 * a fixed order and stops at the first one it cannot find. When that happens it throws a
 * NullPointerException whose message ends with that view's resource name, so either every field is
 * non-null or no binding is built.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.drake.brv.PageRefreshLayout;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ActivityRedpacketDetailBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot so callers get the narrowed LinearLayout type.
   */
  private final LinearLayout rootView;

  public final ImageView backIv;

  public final AvatarImage senderAvatar;

  public final TextView senderInfoText;

  public final TextView infoText;

  public final TextView tvTip;

  public final PageRefreshLayout page;

  public final RecyclerView rvMembers;

  private ActivityRedpacketDetailBinding(LinearLayout rootView, ImageView backIv, AvatarImage senderAvatar, TextView senderInfoText, TextView infoText, TextView tvTip, PageRefreshLayout page, RecyclerView rvMembers) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.senderAvatar = senderAvatar;
    this.senderInfoText = senderInfoText;
    this.infoText = infoText;
    this.tvTip = tvTip;
    this.page = page;
    this.rvMembers = rvMembers;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRedpacketDetailBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and is attached nowhere.
    return inflate(inflater, null, false);
  }

  public static ActivityRedpacketDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the parent's layout parameters while deferring the add; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_redpacket_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the views below rootView, not rootView itself; a root
   * that is not a ViewGroup therefore fails at the first id.
   */
  public static ActivityRedpacketDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }
      id = R.id.senderAvatar;
      AvatarImage senderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }
      id = R.id.senderInfoText;
      TextView senderInfoText = ViewBindings.findChildViewById(rootView, id);
      if (senderInfoText == null) {
        break missingId;
      }
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }
      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }
      // If both tvTip and page are absent, tvTip is checked first, so the exception names tvTip
      // and page is never looked up.
      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }
      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityRedpacketDetailBinding((LinearLayout) rootView, backIv, senderAvatar, senderInfoText, infoText, tvTip, page, rvMembers);
    }
    // getResourceName turns the numeric id left in id into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
