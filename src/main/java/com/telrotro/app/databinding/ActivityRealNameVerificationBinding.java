/*
 * Binds the real-name verification layout: the title bar, two text inputs and a submit button.
 * bind finds each child by id in order and wraps the title bar view in its own binding. It throws
 * a NullPointerException naming the first id that is absent. inflate only creates the tree and
 * calls bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

public final class ActivityRealNameVerificationBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final EditText etRealName;
  public final EditText etIdCard;
  public final Button btnSubmit;
  /**
   * Private, so bind is the only path in, and it passes only views it has found.
   */
  private ActivityRealNameVerificationBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, EditText etRealName, EditText etIdCard, Button btnSubmit) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etRealName = etRealName;
    this.etIdCard = etIdCard;
    this.btnSubmit = btnSubmit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRealNameVerificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRealNameVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters. addView below does the attaching, so the
    // return value is always this layout's root.
    View root = inflater.inflate(R.layout.activity_real_name_verification, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout for the cast in the return. Children are searched below it,
   * and the root itself is not included.
   */
  public static ActivityRealNameVerificationBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etRealName;
      EditText etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.etIdCard;
      EditText etIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // Declared as Button, so a view with this id of another class throws ClassCastException on
      // this assignment instead of being reported as missing.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new ActivityRealNameVerificationBinding((LinearLayout) rootView, immersiveTitle, etRealName, etIdCard, btnSubmit);
    }
    // id still holds the failed lookup's id here, for example R.id.etIdCard if only that input is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
