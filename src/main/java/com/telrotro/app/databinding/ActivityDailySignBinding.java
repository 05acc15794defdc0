/*
 * Wraps the activity_daily_sign layout and exposes sixteen of its views as public final fields: a
 * title bar binding, a scroll view, a level card with badge and rule text, day-count and balance
 * texts, a sign text, calendar controls, a track row, a record list and an empty-record text.
 * Callers use inflate, or bind on a view that is already inflated; both paths run the same ordered
 * lookups in bind. Building is all-or-nothing: bind returns an instance only when every id
 * resolves, and otherwise throws NullPointerException with the name of the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_daily_sign (generated form). */
public final class ActivityDailySignBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, handed out only through getRoot.
   */
  private final LinearLayout rootView;
  /**
   * Wraps the view found under R.id.immersiveTitle; the title bar's own children are reached
   * through this nested binding.
   */
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final ScrollView dailySignScrollView;
  public final LinearLayout layoutLevelCard;
  public final ImageView ivLevelBadge;
  public final TextView tvLevelRule;
  public final TextView tvContinueDays;
  public final TextView tvTotalDays;
  public final TextView tvBondBalance;
  public final TextView tvScoreBalance;
  public final TextView tvSignNow;
  public final ImageView ivCalendarPrev;
  public final TextView tvCalendarMonth;
  public final ImageView ivCalendarNext;
  public final LinearLayout llSignTrack;
  /**
   * Only the view reference is stored; this class sets no adapter or layout manager on it.
   */
  public final RecyclerView rvSignRecords;
  public final TextView tvRecordEmpty;
  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityDailySignBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, ScrollView dailySignScrollView, LinearLayout layoutLevelCard, ImageView ivLevelBadge, TextView tvLevelRule, TextView tvContinueDays, TextView tvTotalDays, TextView tvBondBalance, TextView tvScoreBalance, TextView tvSignNow, ImageView ivCalendarPrev, TextView tvCalendarMonth, ImageView ivCalendarNext, LinearLayout llSignTrack, RecyclerView rvSignRecords, TextView tvRecordEmpty) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.dailySignScrollView = dailySignScrollView;
    this.layoutLevelCard = layoutLevelCard;
    this.ivLevelBadge = ivLevelBadge;
    this.tvLevelRule = tvLevelRule;
    this.tvContinueDays = tvContinueDays;
    this.tvTotalDays = tvTotalDays;
    this.tvBondBalance = tvBondBalance;
    this.tvScoreBalance = tvScoreBalance;
    this.tvSignNow = tvSignNow;
    this.ivCalendarPrev = ivCalendarPrev;
    this.tvCalendarMonth = tvCalendarMonth;
    this.ivCalendarNext = ivCalendarNext;
    this.llSignTrack = llSignTrack;
    this.rvSignRecords = rvSignRecords;
    this.tvRecordEmpty = tvRecordEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params for the root, so its
   * layout_ attributes are not applied until a parent sets them.
   */
  public static ActivityDailySignBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDailySignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params, while
    // still returning the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_daily_sign, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDailySignBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order; when several ids are missing, this order decides which one the
      // exception reports.
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure inside the title bar
      // surfaces before later ids are checked.
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.dailySignScrollView;
      ScrollView dailySignScrollView = ViewBindings.findChildViewById(rootView, id);
      if (dailySignScrollView == null) {
        break missingId;
      }

      id = R.id.layoutLevelCard;
      LinearLayout layoutLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutLevelCard == null) {
        break missingId;
      }

      id = R.id.ivLevelBadge;
      ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBadge == null) {
        break missingId;
      }

      id = R.id.tvLevelRule;
      TextView tvLevelRule = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelRule == null) {
        break missingId;
      }

      id = R.id.tvContinueDays;
      TextView tvContinueDays = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueDays == null) {
        break missingId;
      }

      id = R.id.tvTotalDays;
      TextView tvTotalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDays == null) {
        break missingId;
      }

      id = R.id.tvBondBalance;
      TextView tvBondBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBondBalance == null) {
        break missingId;
      }

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvSignNow;
      TextView tvSignNow = ViewBindings.findChildViewById(rootView, id);
      if (tvSignNow == null) {
        break missingId;
      }

      id = R.id.ivCalendarPrev;
      ImageView ivCalendarPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarPrev == null) {
        break missingId;
      }

      id = R.id.tvCalendarMonth;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.ivCalendarNext;
      ImageView ivCalendarNext = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarNext == null) {
        break missingId;
      }

      id = R.id.llSignTrack;
      LinearLayout llSignTrack = ViewBindings.findChildViewById(rootView, id);
      if (llSignTrack == null) {
        break missingId;
      }

      id = R.id.rvSignRecords;
      // The assignment to a RecyclerView variable requires the view under this id to be a
      // RecyclerView or a subclass, or a ClassCastException follows.
      RecyclerView rvSignRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvSignRecords == null) {
        break missingId;
      }

      id = R.id.tvRecordEmpty;
      TextView tvRecordEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEmpty == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the root cast also requires the layout's
      // top view to be a LinearLayout.
      return new ActivityDailySignBinding((LinearLayout) rootView, immersiveTitle, dailySignScrollView, layoutLevelCard, ivLevelBadge, tvLevelRule, tvContinueDays, tvTotalDays, tvBondBalance, tvScoreBalance, tvSignNow, ivCalendarPrev, tvCalendarMonth, ivCalendarNext, llSignTrack, rvSignRecords, tvRecordEmpty);
    }
    // id still holds the failed lookup's id. For example, a missing tvCalendarMonth yields its
    // full resource name, which is appended to the StringLookup prefix in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
