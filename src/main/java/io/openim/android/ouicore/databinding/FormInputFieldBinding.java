/*
 * Wraps the form_input_field layout as a view binding that holds five child views under a
 * LinearLayout root. inflate inflates the layout and passes the root to bind. bind looks up each
 * child by id in a fixed order and either builds the binding or throws for the first id it cannot
 * find. Instances are immutable and hold only view references.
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

public final class FormInputFieldBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView labelTextView;

  public final LinearLayout inputLayout;

  public final EditText inputEditText;

  public final ImageView rightIconImageView;

  public final TextView errorTextView;

  private FormInputFieldBinding(LinearLayout rootView, TextView labelTextView, LinearLayout inputLayout, EditText inputEditText, ImageView rightIconImageView, TextView errorTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.inputLayout = inputLayout;
    this.inputEditText = inputEditText;
    this.rightIconImageView = rightIconImageView;
    this.errorTextView = errorTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormInputFieldBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormInputFieldBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params and the root is
    // added below. As a result, a null parent combined with attachToParent true throws from
    // addView.
    View root = inflater.inflate(R.layout.form_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormInputFieldBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call while id still names
    // the missing view. For example, if labelTextView is found but inputLayout is not, id stays
    // R.id.inputLayout and the exception names that resource.
    missingId: {
      id = R.id.labelTextView;
      // findChildViewById searches the root's descendants, and its return type is inferred from
      // the variable. A view of another class under this id therefore fails with
      // ClassCastException, not with the missing-view exception.
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.rightIconImageView;
      ImageView rightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconImageView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the bound view is not a LinearLayout.
      return new FormInputFieldBinding((LinearLayout) rootView, labelTextView, inputLayout, inputEditText, rightIconImageView, errorTextView);
    }
    // Reached only when a lookup returned null; getResourceName turns the int id into its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message ends with the missing view's resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
