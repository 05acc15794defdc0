/*
 * Binds item_person_select, whose root is an InterceptLinearLayout holding an inner LinearLayout,
 * a check box, an avatar and four text views. inflate passes the new root to bind. bind fetches
 * all seven children as plain Views in a fixed order, stops at the first missing id and throws
 * with its resource name. It casts the children to their field types only when constructing the
 * binding. getRoot returns the InterceptLinearLayout type, so callers reach that class's own
 * methods without a cast.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public final class ItemPersonSelectBinding implements ViewBinding {
  /**
   * Typed as InterceptLinearLayout, matching the cast in bind, which fails for any other root
   * class.
   */
  private final InterceptLinearLayout rootView;

  /**
   * A LinearLayout child under the id item, separate from the root.
   */
  public final LinearLayout item;

  public final CheckBox select;

  public final AvatarImage avatar;

  public final TextView nickName;

  public final TextView tvTag;

  public final TextView identity;

  public final TextView menu;

  private ItemPersonSelectBinding(InterceptLinearLayout rootView, LinearLayout item, CheckBox select, AvatarImage avatar, TextView nickName, TextView tvTag, TextView identity, TextView menu) {
    this.rootView = rootView;
    this.item = item;
    this.select = select;
    this.avatar = avatar;
    this.nickName = nickName;
    this.tvTag = tvTag;
    this.identity = identity;
    this.menu = menu;
  }

  @Override
  public InterceptLinearLayout getRoot() {
    return rootView;
  }

  public static ItemPersonSelectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPersonSelectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent supplies layout params, then attaches by hand; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_person_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPersonSelectBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Seven lookups run in the order item, select, avatar, nickName, tvTag, identity, menu. A
    // layout lacking both identity and menu reports identity, the first one reached.
    missingId: {
      id = R.id.item;
      View item_ = ViewBindings.findChildViewById(rootView, id);
      if (item_ == null) {
        break missingId;
      }

      id = R.id.select;
      View select_ = ViewBindings.findChildViewById(rootView, id);
      if (select_ == null) {
        break missingId;
      }

      id = R.id.avatar;
      View avatar_ = ViewBindings.findChildViewById(rootView, id);
      if (avatar_ == null) {
        break missingId;
      }

      id = R.id.nickName;
      View nickName_ = ViewBindings.findChildViewById(rootView, id);
      if (nickName_ == null) {
        break missingId;
      }

      id = R.id.tvTag;
      View tvTag_ = ViewBindings.findChildViewById(rootView, id);
      if (tvTag_ == null) {
        break missingId;
      }

      id = R.id.identity;
      View identity_ = ViewBindings.findChildViewById(rootView, id);
      if (identity_ == null) {
        break missingId;
      }

      id = R.id.menu;
      View menu_ = ViewBindings.findChildViewById(rootView, id);
      if (menu_ == null) {
        break missingId;
      }

      // Types are checked only here, after all seven ids were found. For example, a TextView under
      // R.id.select passes the lookup but fails the CheckBox cast with ClassCastException.
      return new ItemPersonSelectBinding((InterceptLinearLayout) rootView, (LinearLayout) item_, (CheckBox) select_, (AvatarImage) avatar_, (TextView) nickName_, (TextView) tvTag_, (TextView) identity_, (TextView) menu_);
    }
    // Turns the id being looked up at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
