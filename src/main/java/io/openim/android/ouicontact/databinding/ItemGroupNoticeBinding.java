/*
 * View binding for one group-notice row: the avatar, nickname, group name, date, and the reject
 * and handle buttons drawn as ShapeTextView. inflate creates the row without attaching it,
 * optionally adds it to the parent by hand, then calls bind. bind resolves the six views in order,
 * breaks out at the first absent one, and turns that id's resource name into the
 * NullPointerException message.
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
import com.hjq.shape.view.ShapeTextView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemGroupNoticeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AvatarImage avatar;

  public final TextView nickName;

  public final TextView groupName;

  public final TextView tvDate;

  /**
   * ShapeTextView, not TextView. findChildViewById's result is assigned to this type, so a plain
   * TextView with this id in the layout fails with ClassCastException during bind.
   */
  public final ShapeTextView reject;

  public final ShapeTextView handle;

  private ItemGroupNoticeBinding(LinearLayout rootView, AvatarImage avatar, TextView nickName, TextView groupName, TextView tvDate, ShapeTextView reject, ShapeTextView handle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickName = nickName;
    this.groupName = groupName;
    this.tvDate = tvDate;
    this.reject = reject;
    this.handle = handle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGroupNoticeBinding inflate(LayoutInflater inflater) {
    // Detached inflation with no parent, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  public static ItemGroupNoticeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the row root rather than the parent. A
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGroupNoticeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, a layout lacking R.id.tvDate resolves avatar, nickName and groupName, then
    // breaks with id equal to R.id.tvDate. The reject and handle views are never looked up, and
    // the message names tvDate.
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

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.reject;
      ShapeTextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.handle;
      ShapeTextView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed. The root must be a LinearLayout for the cast.
      return new ItemGroupNoticeBinding((LinearLayout) rootView, avatar, nickName, groupName, tvDate, reject, handle);
    }
    // getResourceName throws Resources.NotFoundException if the id is not in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
