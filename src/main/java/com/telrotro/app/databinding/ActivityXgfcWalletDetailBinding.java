/*
 * Binds the activity_xgfc_wallet_detail layout, whose root is a ConstraintLayout rather than a
 * LinearLayout. It exposes a gradient view, a title bar, three tab labels in a container, a header
 * with title and balance labels, a record title, a FrameLayout record container, a paging layout
 * and a record list. bind resolves thirteen ids in a fixed order starting with topGradient, builds
 * the nested title-bar binding, and throws on the first missing id. inflate produces the tree from
 * the layout resource and passes its root to bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityXgfcWalletDetailBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts the root to that type. A layout whose root is
   * another class fails with ClassCastException.
   */
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * A plain View, so it accepts any view class registered under topGradient.
   */
  public final android.view.View topGradient;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  public final android.widget.LinearLayout tabContainer;

  /**
   * tvTabSalary, tvTabPension and tvTabScore are individual labels resolved by their own ids.
   * tabContainer is fetched separately and is not used to find them.
   */
  public final android.widget.TextView tvTabSalary;

  public final android.widget.TextView tvTabPension;

  public final android.widget.TextView tvTabScore;

  public final android.widget.LinearLayout yrwbWalletHeader;

  public final android.widget.TextView tvYrwbWalletHeaderTitle;

  /**
   * The header balance label is a TextView. The binding holds no value, so whatever text it shows
   * is set by other code.
   */
  public final android.widget.TextView tvYrwbWalletHeaderBalance;

  public final android.widget.TextView tvYrwbWalletRecordTitle;

  /**
   * FrameLayout resolved independently of page and rvRecord. bind does not check how these three
   * nest.
   */
  public final android.widget.FrameLayout recordContainer;

  public final com.drake.brv.PageRefreshLayout page;

  public final androidx.recyclerview.widget.RecyclerView rvRecord;

  private ActivityXgfcWalletDetailBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.view.View topGradient, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.LinearLayout tabContainer, android.widget.TextView tvTabSalary, android.widget.TextView tvTabPension, android.widget.TextView tvTabScore, android.widget.LinearLayout yrwbWalletHeader, android.widget.TextView tvYrwbWalletHeaderTitle, android.widget.TextView tvYrwbWalletHeaderBalance, android.widget.TextView tvYrwbWalletRecordTitle, android.widget.FrameLayout recordContainer, com.drake.brv.PageRefreshLayout page, androidx.recyclerview.widget.RecyclerView rvRecord) {
    this.rootView = rootView;
    this.topGradient = topGradient;
    this.immersiveTitle = immersiveTitle;
    this.tabContainer = tabContainer;
    this.tvTabSalary = tvTabSalary;
    this.tvTabPension = tvTabPension;
    this.tvTabScore = tvTabScore;
    this.yrwbWalletHeader = yrwbWalletHeader;
    this.tvYrwbWalletHeaderTitle = tvYrwbWalletHeaderTitle;
    this.tvYrwbWalletHeaderBalance = tvYrwbWalletHeaderBalance;
    this.tvYrwbWalletRecordTitle = tvYrwbWalletRecordTitle;
    this.recordContainer = recordContainer;
    this.page = page;
    this.rvRecord = rvRecord;
  }

  @Override
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityXgfcWalletDetailBinding inflate(LayoutInflater inflater) {
    // No parent, so the root is created without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static ActivityXgfcWalletDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and addView below attaches instead, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_xgfc_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityXgfcWalletDetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order is topGradient, then immersiveTitle, then the rest. If every view up to tvTabScore
    // exists but yrwbWalletHeader does not, six lookups succeed and id holds
    // R.id.yrwbWalletHeader.
    missingId: {
      id = R.id.topGradient;
      android.view.View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The title-bar binding is created from the found view before the remaining lookups. A later
      // missing id still discards it and throws.
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tabContainer;
      android.widget.LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tvTabSalary;
      // The generic result is cast to TextView on assignment, so a view of an unrelated class
      // under this id throws ClassCastException instead of breaking out.
      android.widget.TextView tvTabSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvTabSalary == null) {
        break missingId;
      }

      id = R.id.tvTabPension;
      android.widget.TextView tvTabPension = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPension == null) {
        break missingId;
      }

      id = R.id.tvTabScore;
      android.widget.TextView tvTabScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTabScore == null) {
        break missingId;
      }

      id = R.id.yrwbWalletHeader;
      android.widget.LinearLayout yrwbWalletHeader = ViewBindings.findChildViewById(rootView, id);
      if (yrwbWalletHeader == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletHeaderTitle;
      android.widget.TextView tvYrwbWalletHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletHeaderBalance;
      android.widget.TextView tvYrwbWalletHeaderBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletHeaderBalance == null) {
        break missingId;
      }

      id = R.id.tvYrwbWalletRecordTitle;
      android.widget.TextView tvYrwbWalletRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYrwbWalletRecordTitle == null) {
        break missingId;
      }

      id = R.id.recordContainer;
      android.widget.FrameLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordContainer == null) {
        break missingId;
      }

      id = R.id.page;
      com.drake.brv.PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      androidx.recyclerview.widget.RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      // Fourteen arguments in constructor order. Seven of them are TextView, so any swap among
      // those compiles but binds the wrong label.
      return new ActivityXgfcWalletDetailBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, topGradient, immersiveTitle, tabContainer, tvTabSalary, tvTabPension, tvTabScore, yrwbWalletHeader, tvYrwbWalletHeaderTitle, tvYrwbWalletHeaderBalance, tvYrwbWalletRecordTitle, recordContainer, page, rvRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Combines the looked-up prefix with the resource name of the id held when the block was left.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
