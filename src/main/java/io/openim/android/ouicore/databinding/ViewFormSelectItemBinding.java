/*
 * View-binding holder for the view_form_select_item layout. inflate builds the view tree and
 * passes its root to bind, which looks up six child views by id in a fixed order. bind stores
 * them, with the LinearLayout root, in final fields. The first lookup that returns null stops the
 * search and bind throws a NullPointerException naming that view, so an instance only exists with
 * every field set.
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
import io.openim.android.ouicore.R;

public final class ViewFormSelectItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView labelTextView;

  public final LinearLayout selectLayout;

  public final ImageView ivSelectIcon;

  public final TextView tvSelectText;

  public final ImageView ivArrow;

  public final TextView errorTextView;

  private ViewFormSelectItemBinding(LinearLayout rootView, TextView labelTextView, LinearLayout selectLayout, ImageView ivSelectIcon, TextView tvSelectText, ImageView ivArrow, TextView errorTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.selectLayout = selectLayout;
    this.ivSelectIcon = ivSelectIcon;
    this.tvSelectText = tvSelectText;
    this.ivArrow = ivArrow;
    this.errorTextView = errorTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewFormSelectItemBinding inflate(LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  public static ViewFormSelectItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the new root rather than the parent;
    // attaching by hand afterwards keeps that reference for bind.
    View root = inflater.inflate(R.layout.view_form_select_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewFormSelectItemBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.ivSelectIcon;
      ImageView ivSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIcon == null) {
        break missingId;
      }

      id = R.id.tvSelectText;
      TextView tvSelectText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectText == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout.
      return new ViewFormSelectItemBinding((LinearLayout) rootView, labelTextView, selectLayout, ivSelectIcon, tvSelectText, ivArrow, errorTextView);
    }
    // id still holds the value set just before the break: if labelTextView is found but
    // selectLayout is not, this names selectLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
