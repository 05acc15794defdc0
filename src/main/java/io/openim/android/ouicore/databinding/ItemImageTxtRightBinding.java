/*
 * Binds the item_image_txt_right layout, a LinearLayout root holding an AvatarImage, a text view
 * and a trailing image view. Both inflate overloads end in bind. bind resolves the three children
 * in order and throws with the name of the first missing id. Callers therefore get either a
 * binding whose fields are all non-null or an exception.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.R;

public final class ItemImageTxtRightBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The typed lookup in bind fails with ClassCastException if the view under R.id.img is not an
   * AvatarImage.
   */
  public final AvatarImage img;

  public final TextView txt;

  public final ImageView right;

  private ItemImageTxtRightBinding(LinearLayout rootView, AvatarImage img, TextView txt, ImageView right) {
    this.rootView = rootView;
    this.img = img;
    this.txt = txt;
    this.right = right;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemImageTxtRightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemImageTxtRightBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is handled on the next lines.
    View root = inflater.inflate(R.layout.item_image_txt_right, parent, false);
    // addView is called on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemImageTxtRightBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Checks run in the order img, txt, right, and id is updated before each lookup. For example,
    // a layout lacking R.id.right reports right even though img and txt were found.
    missingId: {
      id = R.id.img;
      AvatarImage img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      return new ItemImageTxtRightBinding((LinearLayout) rootView, img, txt, right);
    }
    // Resolves the id of the failed lookup to its resource name and appends that name to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
