/*
 * Binds the fragment_team layout, holding nineteen public views under a LinearLayout root: a
 * nested title-bar binding, a NestedScrollView, a RecyclerView, three LinearLayout rows, an
 * ImageView, a plain View and eleven TextViews. inflate builds the tree and passes it to bind.
 * bind looks the ids up one at a time, in the same order as the constructor parameters. It then
 * either builds the binding through the private constructor or throws, naming the first id it
 * could not find. The references are final and set once, while the views they point to stay
 * mutable.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding;

/** View binding of layout fragment_team (generated form). */
public final class FragmentTeamBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout so
   * callers need no cast.
   */
  private final LinearLayout rootView;
  public final ViewMainTabTitleBarBinding mainTabTitleBar;
  public final NestedScrollView teamScrollView;
  public final TextView tvInviteCode;
  public final TextView tvCopy;
  public final LinearLayout llMyLevelRow;
  public final ImageView ivMyLevelBadge;
  public final LinearLayout llMyTeamRow;
  public final TextView tvMyTeamCount;
  /**
   * Declared as a plain View, so code using this field has only View methods, such as visibility,
   * without a cast.
   */
  public final View vInviteStatsDivider;
  public final LinearLayout llInviteStats;
  public final TextView tvInviteTotal;
  public final TextView tvInviteToday;
  public final TextView tvInviteLevel;
  public final TextView tvTabLevelOne;
  public final TextView tvTabLevelTwo;
  public final TextView tvTabLevelThree;
  public final RecyclerView rvMembers;
  public final TextView tvEmpty;
  public final TextView tvNoMore;
  /**
   * The constructor is private, so instances come only from bind, where every view found by id has
   * already been checked against null.
   */
  private FragmentTeamBinding(LinearLayout rootView, ViewMainTabTitleBarBinding mainTabTitleBar, NestedScrollView teamScrollView, TextView tvInviteCode, TextView tvCopy, LinearLayout llMyLevelRow, ImageView ivMyLevelBadge, LinearLayout llMyTeamRow, TextView tvMyTeamCount, View vInviteStatsDivider, LinearLayout llInviteStats, TextView tvInviteTotal, TextView tvInviteToday, TextView tvInviteLevel, TextView tvTabLevelOne, TextView tvTabLevelTwo, TextView tvTabLevelThree, RecyclerView rvMembers, TextView tvEmpty, TextView tvNoMore) {
    this.rootView = rootView;
    this.mainTabTitleBar = mainTabTitleBar;
    this.teamScrollView = teamScrollView;
    this.tvInviteCode = tvInviteCode;
    this.tvCopy = tvCopy;
    this.llMyLevelRow = llMyLevelRow;
    this.ivMyLevelBadge = ivMyLevelBadge;
    this.llMyTeamRow = llMyTeamRow;
    this.tvMyTeamCount = tvMyTeamCount;
    this.vInviteStatsDivider = vInviteStatsDivider;
    this.llInviteStats = llInviteStats;
    this.tvInviteTotal = tvInviteTotal;
    this.tvInviteToday = tvInviteToday;
    this.tvInviteLevel = tvInviteLevel;
    this.tvTabLevelOne = tvTabLevelOne;
    this.tvTabLevelTwo = tvTabLevelTwo;
    this.tvTabLevelThree = tvTabLevelThree;
    this.rvMembers = rvMembers;
    this.tvEmpty = tvEmpty;
    this.tvNoMore = tvNoMore;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTeamBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the call returns the inflated root; with true, the inflater
    // would return the parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_team, parent, false);
    // A null parent with attachToParent true would fail at addView, so callers must pass a parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose descendants carry these ids, including one inflated elsewhere; the
   * search covers the views under rootView, not rootView itself.
   */
  public static FragmentTeamBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.mainTabTitleBar;
      View mainTabTitleBarView = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBarView == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding, giving typed access to the title bar's inner
      // views through mainTabTitleBar.
      ViewMainTabTitleBarBinding mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBarView);

      id = R.id.teamScrollView;
      NestedScrollView teamScrollView = ViewBindings.findChildViewById(rootView, id);
      if (teamScrollView == null) {
        break missingId;
      }

      id = R.id.tvInviteCode;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.llMyLevelRow;
      LinearLayout llMyLevelRow = ViewBindings.findChildViewById(rootView, id);
      if (llMyLevelRow == null) {
        break missingId;
      }

      id = R.id.ivMyLevelBadge;
      ImageView ivMyLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLevelBadge == null) {
        break missingId;
      }

      id = R.id.llMyTeamRow;
      LinearLayout llMyTeamRow = ViewBindings.findChildViewById(rootView, id);
      if (llMyTeamRow == null) {
        break missingId;
      }

      id = R.id.tvMyTeamCount;
      TextView tvMyTeamCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyTeamCount == null) {
        break missingId;
      }

      id = R.id.vInviteStatsDivider;
      // The view is fetched as a plain View, so any view class with this id passes the check.
      View vInviteStatsDivider = ViewBindings.findChildViewById(rootView, id);
      if (vInviteStatsDivider == null) {
        break missingId;
      }

      id = R.id.llInviteStats;
      LinearLayout llInviteStats = ViewBindings.findChildViewById(rootView, id);
      if (llInviteStats == null) {
        break missingId;
      }

      id = R.id.tvInviteTotal;
      TextView tvInviteTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTotal == null) {
        break missingId;
      }

      id = R.id.tvInviteToday;
      TextView tvInviteToday = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteToday == null) {
        break missingId;
      }

      id = R.id.tvInviteLevel;
      TextView tvInviteLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteLevel == null) {
        break missingId;
      }

      id = R.id.tvTabLevelOne;
      TextView tvTabLevelOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelOne == null) {
        break missingId;
      }

      id = R.id.tvTabLevelTwo;
      TextView tvTabLevelTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelTwo == null) {
        break missingId;
      }

      id = R.id.tvTabLevelThree;
      TextView tvTabLevelThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLevelThree == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      // Later ids are reached only when all earlier lookups succeeded: if tvEmpty is missing,
      // seventeen lookups have already passed, the eighteenth breaks out, and tvNoMore is never
      // searched.
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvNoMore;
      TextView tvNoMore = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMore == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly; because many
      // parameters share the TextView type, swapping two would still compile and would bind the
      // wrong views.
      return new FragmentTeamBinding((LinearLayout) rootView, mainTabTitleBar, teamScrollView, tvInviteCode, tvCopy, llMyLevelRow, ivMyLevelBadge, llMyTeamRow, tvMyTeamCount, vInviteStatsDivider, llInviteStats, tvInviteTotal, tvInviteToday, tvInviteLevel, tvTabLevelOne, tvTabLevelTwo, tvTabLevelThree, rvMembers, tvEmpty, tvNoMore);
    }
    // The message ends with the resource name of the failed id, so it shows which of the nineteen
    // entries the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
