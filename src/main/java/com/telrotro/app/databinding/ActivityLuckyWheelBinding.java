/*
 * Gives typed access to the lucky wheel screen. It covers the score and chance texts, a broadcast
 * strip, eight prize slots with a centre spin control among them, a second spin control, a records
 * link, and a preview list with its empty-state text. Each prize slot is exposed as an
 * ItemLuckyWheelPrizeBinding rather than a raw view, the same way the title bar becomes a
 * ViewImmersiveTitleBarBinding. inflate inflates without attaching, optionally adds the root to a
 * parent, and then calls bind. bind resolves all nineteen views in declaration order and either
 * builds the instance or throws, naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;
import com.telrotro.app.databinding.ItemLuckyWheelPrizeBinding;
import io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding;

/** View binding of layout activity_lucky_wheel (generated form). */
public final class ActivityLuckyWheelBinding implements ViewBinding {
  /**
   * bind casts the top view to LinearLayout, so the layout must keep that root type.
   */
  private final LinearLayout rootView;
  public final ViewImmersiveTitleBarBinding immersiveTitle;
  public final TextView tvScoreBalance;
  public final TextView tvScoreDetail;
  public final TextView tvChanceCount;
  public final LinearLayout llBroadcast;
  public final TextView tvBroadcast;
  /**
   * Constructor arguments are positional, and several neighbours share the same type. Swapping two
   * slot arguments would still compile but would swap which binding each field refers to.
   */
  public final ItemLuckyWheelPrizeBinding prizeSlot0;
  public final ItemLuckyWheelPrizeBinding prizeSlot1;
  public final ItemLuckyWheelPrizeBinding prizeSlot2;
  public final ItemLuckyWheelPrizeBinding prizeSlot3;
  /**
   * btnCenterSpin sits between prizeSlot3 and prizeSlot4 in the fields, the constructor and bind,
   * and all three lists must keep that order.
   */
  public final TextView btnCenterSpin;
  public final ItemLuckyWheelPrizeBinding prizeSlot4;
  public final ItemLuckyWheelPrizeBinding prizeSlot5;
  public final ItemLuckyWheelPrizeBinding prizeSlot6;
  public final ItemLuckyWheelPrizeBinding prizeSlot7;
  /**
   * btnSpin is a separate TextView from btnCenterSpin, and both must exist for bind to succeed.
   */
  public final TextView btnSpin;
  public final TextView btnViewAllRecords;
  /**
   * The preview list and its empty-state text are both bound, so callers can switch between them;
   * nothing here sets their visibility.
   */
  public final RecyclerView rvPreviewRecords;
  public final TextView tvPreviewEmpty;
  private ActivityLuckyWheelBinding(LinearLayout rootView, ViewImmersiveTitleBarBinding immersiveTitle, TextView tvScoreBalance, TextView tvScoreDetail, TextView tvChanceCount, LinearLayout llBroadcast, TextView tvBroadcast, ItemLuckyWheelPrizeBinding prizeSlot0, ItemLuckyWheelPrizeBinding prizeSlot1, ItemLuckyWheelPrizeBinding prizeSlot2, ItemLuckyWheelPrizeBinding prizeSlot3, TextView btnCenterSpin, ItemLuckyWheelPrizeBinding prizeSlot4, ItemLuckyWheelPrizeBinding prizeSlot5, ItemLuckyWheelPrizeBinding prizeSlot6, ItemLuckyWheelPrizeBinding prizeSlot7, TextView btnSpin, TextView btnViewAllRecords, RecyclerView rvPreviewRecords, TextView tvPreviewEmpty) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.tvScoreBalance = tvScoreBalance;
    this.tvScoreDetail = tvScoreDetail;
    this.tvChanceCount = tvChanceCount;
    this.llBroadcast = llBroadcast;
    this.tvBroadcast = tvBroadcast;
    this.prizeSlot0 = prizeSlot0;
    this.prizeSlot1 = prizeSlot1;
    this.prizeSlot2 = prizeSlot2;
    this.prizeSlot3 = prizeSlot3;
    this.btnCenterSpin = btnCenterSpin;
    this.prizeSlot4 = prizeSlot4;
    this.prizeSlot5 = prizeSlot5;
    this.prizeSlot6 = prizeSlot6;
    this.prizeSlot7 = prizeSlot7;
    this.btnSpin = btnSpin;
    this.btnViewAllRecords = btnViewAllRecords;
    this.rvPreviewRecords = rvPreviewRecords;
    this.tvPreviewEmpty = tvPreviewEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false).
   */
  public static ActivityLuckyWheelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLuckyWheelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the layout root as the view passed to
    // bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lucky_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, so when several views are missing, the one reported is the
   * earliest; for example, tvChanceCount is reported before llBroadcast.
   */
  public static ActivityLuckyWheelBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      ViewImmersiveTitleBarBinding immersiveTitle = ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.tvScoreBalance;
      TextView tvScoreBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreBalance == null) {
        break missingId;
      }

      id = R.id.tvScoreDetail;
      TextView tvScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreDetail == null) {
        break missingId;
      }

      id = R.id.tvChanceCount;
      TextView tvChanceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvChanceCount == null) {
        break missingId;
      }

      id = R.id.llBroadcast;
      LinearLayout llBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (llBroadcast == null) {
        break missingId;
      }

      id = R.id.tvBroadcast;
      TextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcast == null) {
        break missingId;
      }

      // Each prize slot is first found as a plain View, so a missing slot is caught before
      // ItemLuckyWheelPrizeBinding.bind is called on it.
      id = R.id.prizeSlot0;
      View prizeSlot0View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot0View == null) {
        break missingId;
      }
      // Each of the eight slots gets its own ItemLuckyWheelPrizeBinding instance, built on the
      // view found for that slot.
      ItemLuckyWheelPrizeBinding prizeSlot0 = ItemLuckyWheelPrizeBinding.bind(prizeSlot0View);

      id = R.id.prizeSlot1;
      View prizeSlot1View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot1View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot1 = ItemLuckyWheelPrizeBinding.bind(prizeSlot1View);

      id = R.id.prizeSlot2;
      View prizeSlot2View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot2View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot2 = ItemLuckyWheelPrizeBinding.bind(prizeSlot2View);

      id = R.id.prizeSlot3;
      View prizeSlot3View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot3View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot3 = ItemLuckyWheelPrizeBinding.bind(prizeSlot3View);

      // Because btnCenterSpin is checked after prizeSlot3, slot 3 is the one reported when both
      // are missing.
      id = R.id.btnCenterSpin;
      TextView btnCenterSpin = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterSpin == null) {
        break missingId;
      }

      id = R.id.prizeSlot4;
      View prizeSlot4View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot4View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot4 = ItemLuckyWheelPrizeBinding.bind(prizeSlot4View);

      id = R.id.prizeSlot5;
      View prizeSlot5View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot5View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot5 = ItemLuckyWheelPrizeBinding.bind(prizeSlot5View);

      id = R.id.prizeSlot6;
      View prizeSlot6View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot6View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot6 = ItemLuckyWheelPrizeBinding.bind(prizeSlot6View);

      id = R.id.prizeSlot7;
      View prizeSlot7View = ViewBindings.findChildViewById(rootView, id);
      if (prizeSlot7View == null) {
        break missingId;
      }
      ItemLuckyWheelPrizeBinding prizeSlot7 = ItemLuckyWheelPrizeBinding.bind(prizeSlot7View);

      // btnSpin is looked up independently of btnCenterSpin, and a missing btnSpin stops the
      // lookup even if the centre control was found.
      id = R.id.btnSpin;
      TextView btnSpin = ViewBindings.findChildViewById(rootView, id);
      if (btnSpin == null) {
        break missingId;
      }

      id = R.id.btnViewAllRecords;
      TextView btnViewAllRecords = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAllRecords == null) {
        break missingId;
      }

      id = R.id.rvPreviewRecords;
      RecyclerView rvPreviewRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvPreviewRecords == null) {
        break missingId;
      }

      id = R.id.tvPreviewEmpty;
      TextView tvPreviewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewEmpty == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, since TextViews
      // and slot bindings next to each other would compile in any order.
      return new ActivityLuckyWheelBinding((LinearLayout) rootView, immersiveTitle, tvScoreBalance, tvScoreDetail, tvChanceCount, llBroadcast, tvBroadcast, prizeSlot0, prizeSlot1, prizeSlot2, prizeSlot3, btnCenterSpin, prizeSlot4, prizeSlot5, prizeSlot6, prizeSlot7, btnSpin, btnViewAllRecords, rvPreviewRecords, tvPreviewEmpty);
    }
    // id still holds the id set just before the failed lookup, which getResourceName turns into
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup result followed by that resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
