/*
 * Holds the recruitment form views of R.layout.activity_policy_recruit: a title-bar binding, four
 * EditText inputs and a submit TextView. Both inflate overloads end in bind. bind resolves the six
 * ids in sequence and either returns a fully filled holder or throws a NullPointerException naming
 * the first absent id. getRoot returns the root LinearLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_policy_recruit (generated form). */
public final class ActivityPolicyRecruitBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final EditText etRecruitName;
  public final EditText etRecruitPhone;
  public final EditText etRecruitLiveUrl;
  public final EditText etRecruitIntroduction;
  public final TextView btnSubmitRecruit;
  /**
   * Reached only from bind, with every view already checked to be non-null.
   */
  private ActivityPolicyRecruitBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, EditText etRecruitName, EditText etRecruitPhone, EditText etRecruitLiveUrl, EditText etRecruitIntroduction, TextView btnSubmitRecruit) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etRecruitName = etRecruitName;
    this.etRecruitPhone = etRecruitPhone;
    this.etRecruitLiveUrl = etRecruitLiveUrl;
    this.etRecruitIntroduction = etRecruitIntroduction;
    this.btnSubmitRecruit = btnSubmitRecruit;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPolicyRecruitBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityPolicyRecruitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root itself rather than parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_policy_recruit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPolicyRecruitBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title bar's own binding is created from its view as soon as that view is found.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etRecruitName;
      EditText etRecruitName = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitName == null) {
        break missingId;
      }

      id = R.id.etRecruitPhone;
      EditText etRecruitPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitPhone == null) {
        break missingId;
      }

      id = R.id.etRecruitLiveUrl;
      // Example: if etRecruitName and etRecruitPhone exist but this lookup returns null, the break
      // leaves id at R.id.etRecruitLiveUrl, so the error names that id.
      EditText etRecruitLiveUrl = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitLiveUrl == null) {
        break missingId;
      }

      id = R.id.etRecruitIntroduction;
      EditText etRecruitIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (etRecruitIntroduction == null) {
        break missingId;
      }

      id = R.id.btnSubmitRecruit;
      TextView btnSubmitRecruit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRecruit == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root class throws ClassCastException.
      return new ActivityPolicyRecruitBinding((LinearLayout) rootView, immersiveTitle, etRecruitName, etRecruitPhone, etRecruitLiveUrl, etRecruitIntroduction, btnSubmitRecruit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the result of StringLookup._se_v1 with the missing id's resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
