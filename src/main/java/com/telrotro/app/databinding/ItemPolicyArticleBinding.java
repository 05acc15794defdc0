/*
 * Wraps an article list item made of a title and a date text view, a cover FrameLayout, two cover
 * ImageViews and a btnDetail text view. inflate produces the tree, and bind resolves those six
 * children by id, in the order the constructor takes them, before returning the holder. Binding
 * fails fast with a NullPointerException that names the first id not present.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_policy_article (generated form). */
public final class ItemPolicyArticleBinding implements ViewBinding {
  /**
   * The item root, cast from bind's argument. getRoot exposes it as the view to place in a list or
   * container.
   */
  private final LinearLayout rootView;
  public final TextView tvTitle;
  public final TextView tvDate;
  public final FrameLayout flCover;
  public final ImageView ivCover;
  public final ImageView ivCoverPlay;
  public final TextView btnDetail;
  private ItemPolicyArticleBinding(LinearLayout rootView, TextView tvTitle, TextView tvDate, FrameLayout flCover, ImageView ivCover, ImageView ivCoverPlay, TextView btnDetail) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDate = tvDate;
    this.flCover = flCover;
    this.ivCover = ivCover;
    this.ivCoverPlay = ivCoverPlay;
    this.btnDetail = btnDetail;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPolicyArticleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPolicyArticleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root joins the parent only through the
    // addView below, and a null parent with attachToParent true makes that call throw.
    View root = inflater.inflate(R.layout.item_policy_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPolicyArticleBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.flCover;
      // flCover, ivCover and ivCoverPlay each need their own id in the layout. A layout that drops
      // any one of them fails at that step instead of leaving a null field.
      FrameLayout flCover = ViewBindings.findChildViewById(rootView, id);
      if (flCover == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivCoverPlay;
      ImageView ivCoverPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverPlay == null) {
        break missingId;
      }

      id = R.id.btnDetail;
      TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      return new ItemPolicyArticleBinding((LinearLayout) rootView, tvTitle, tvDate, flCover, ivCover, ivCoverPlay, btnDetail);
    }
    // Uses the id left by the failed step. For example, if ivCover is absent, id still holds
    // R.id.ivCover and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
