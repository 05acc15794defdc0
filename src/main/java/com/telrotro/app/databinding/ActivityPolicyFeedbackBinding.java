/*
 * Binds the policy feedback form: a title bar, three text inputs, a media area (a frame, a
 * placeholder layout, a preview image, a remove image and a hint), a privacy checkbox and a submit
 * view. inflate creates the tree from R.layout.activity_policy_feedback and always passes it to
 * bind. bind finds eleven ids one after another and throws at the first one that is absent, naming
 * that id's resource. A successful bind returns an object whose public fields are all non-null and
 * whose getRoot returns the root LinearLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_policy_feedback (generated form). */
public final class ActivityPolicyFeedbackBinding implements ViewBinding {
  /**
   * Root of the inflated tree, given out only through getRoot.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final EditText etFeedbackContent;
  public final EditText etFeedbackName;
  public final EditText etFeedbackPhone;
  public final FrameLayout flFeedbackMedia;
  public final LinearLayout llFeedbackMediaPlaceholder;
  public final ImageView ivFeedbackMedia;
  /**
   * Typed as an ImageView; the field type follows the view class found under
   * btnRemoveFeedbackMedia.
   */
  public final ImageView btnRemoveFeedbackMedia;
  public final TextView tvFeedbackMediaHint;
  public final CheckBox cbFeedbackPrivacy;
  public final TextView btnSubmitFeedback;
  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private ActivityPolicyFeedbackBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, EditText etFeedbackContent, EditText etFeedbackName, EditText etFeedbackPhone, FrameLayout flFeedbackMedia, LinearLayout llFeedbackMediaPlaceholder, ImageView ivFeedbackMedia, ImageView btnRemoveFeedbackMedia, TextView tvFeedbackMediaHint, CheckBox cbFeedbackPrivacy, TextView btnSubmitFeedback) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.etFeedbackContent = etFeedbackContent;
    this.etFeedbackName = etFeedbackName;
    this.etFeedbackPhone = etFeedbackPhone;
    this.flFeedbackMedia = flFeedbackMedia;
    this.llFeedbackMediaPlaceholder = llFeedbackMediaPlaceholder;
    this.ivFeedbackMedia = ivFeedbackMedia;
    this.btnRemoveFeedbackMedia = btnRemoveFeedbackMedia;
    this.tvFeedbackMediaHint = tvFeedbackMediaHint;
    this.cbFeedbackPrivacy = cbFeedbackPrivacy;
    this.btnSubmitFeedback = btnSubmitFeedback;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPolicyFeedbackBinding inflate(LayoutInflater inflater) {
    // Builds a detached tree: a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  public static ActivityPolicyFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root; the addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_policy_feedback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPolicyFeedbackBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id and then looks up the view; a null result jumps past the constructor call
    // to the code that throws.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // Built before the remaining ids are checked; if a later id is missing, this binding is
      // dropped along with everything else.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.etFeedbackContent;
      EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackContent == null) {
        break missingId;
      }

      id = R.id.etFeedbackName;
      EditText etFeedbackName = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackName == null) {
        break missingId;
      }

      id = R.id.etFeedbackPhone;
      EditText etFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackPhone == null) {
        break missingId;
      }

      id = R.id.flFeedbackMedia;
      FrameLayout flFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (flFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.llFeedbackMediaPlaceholder;
      LinearLayout llFeedbackMediaPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackMediaPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivFeedbackMedia;
      ImageView ivFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.btnRemoveFeedbackMedia;
      ImageView btnRemoveFeedbackMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveFeedbackMedia == null) {
        break missingId;
      }

      id = R.id.tvFeedbackMediaHint;
      TextView tvFeedbackMediaHint = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackMediaHint == null) {
        break missingId;
      }

      id = R.id.cbFeedbackPrivacy;
      CheckBox cbFeedbackPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (cbFeedbackPrivacy == null) {
        break missingId;
      }

      id = R.id.btnSubmitFeedback;
      TextView btnSubmitFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitFeedback == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityPolicyFeedbackBinding((LinearLayout) rootView, immersiveTitle, etFeedbackContent, etFeedbackName, etFeedbackPhone, flFeedbackMedia, llFeedbackMediaPlaceholder, ivFeedbackMedia, btnRemoveFeedbackMedia, tvFeedbackMediaHint, cbFeedbackPrivacy, btnSubmitFeedback);
    }
    // If the first ten views exist and btnSubmitFeedback does not, id holds R.id.btnSubmitFeedback
    // and its full resource name is resolved here.
    String missingId = rootView.getResources().getResourceName(id);
    // The result of StringLookup._se_v1 is interned, and the resource name is appended to it to
    // form the NullPointerException message.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
