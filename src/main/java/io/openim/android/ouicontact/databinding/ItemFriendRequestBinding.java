/*
 * View binding for one friend-request row: the avatar, the sender nickname, the request message,
 * and the refuse and agree text views. inflate builds the row detached, optionally adds it to the
 * parent itself, and passes the row root to bind. bind checks the five views in order and throws a
 * NullPointerException naming the first missing id. NewFriendActivity's RequestItem inflates and
 * binds its rows through it.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemFriendRequestBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AvatarImage avatar;

  public final TextView nickName;

  public final TextView reqMsg;

  public final TextView refuse;

  public final TextView agree;

  /**
   * Private, so instances come only from bind, which guarantees every field is non-null.
   */
  private ItemFriendRequestBinding(LinearLayout rootView, AvatarImage avatar, TextView nickName, TextView reqMsg, TextView refuse, TextView agree) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickName = nickName;
    this.reqMsg = reqMsg;
    this.refuse = refuse;
    this.agree = agree;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemFriendRequestBinding inflate(LayoutInflater inflater) {
    // No parent, so the row root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static ItemFriendRequestBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row root itself, not the parent, reaches bind.
    // NewFriendActivity passes false because RecyclerView attaches rows on its own.
    View root = inflater.inflate(R.layout.item_friend_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemFriendRequestBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, a row without R.id.refuse passes the avatar, nickName and reqMsg checks. It
    // breaks with id equal to R.id.refuse, so the message ends with that resource name and agree
    // is never looked up.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.reqMsg;
      TextView reqMsg = ViewBindings.findChildViewById(rootView, id);
      if (reqMsg == null) {
        break missingId;
      }

      id = R.id.refuse;
      TextView refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a LinearLayout, or binding fails with
      // ClassCastException.
      return new ItemFriendRequestBinding((LinearLayout) rootView, avatar, nickName, reqMsg, refuse, agree);
    }
    // Reached only after a break, so id holds the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
