/*
 * Binds the activity_xbf_recharge layout: a title bar, three channel rows each paired with a
 * label, an amount input, a minimum hint and a recharge control. inflate creates the tree from the
 * resource and passes its root to bind. bind resolves ten ids one after another and builds the
 * nested title-bar binding along the way. Every field is filled only if all ten views exist; a
 * single missing id aborts with an exception naming it, and no partial binding is ever returned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class ActivityXbfRechargeBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the incoming view to LinearLayout, so this holds only for
   * layouts whose root is that type.
   */
  private final android.widget.LinearLayout rootView;

  public final io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle;

  /**
   * Each channel is a LinearLayout container with a separate TextView label, and both are
   * required. channelAlipay, channelWechat and channelBank follow the same container-then-label
   * pattern.
   */
  public final android.widget.LinearLayout channelAlipay;

  public final android.widget.TextView tvChannelAlipay;

  public final android.widget.LinearLayout channelWechat;

  public final android.widget.TextView tvChannelWechat;

  public final android.widget.LinearLayout channelBank;

  public final android.widget.TextView tvChannelBank;

  /**
   * The only input field. Its text is read as entered, because the binding applies no parsing or
   * limits.
   */
  public final android.widget.EditText etAmount;

  public final android.widget.TextView tvMinHint;

  /**
   * Typed as TextView even though it acts as the recharge control, so click handling uses the View
   * listener methods.
   */
  public final android.widget.TextView btnRechargeNow;

  private ActivityXbfRechargeBinding(android.widget.LinearLayout rootView, io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle, android.widget.LinearLayout channelAlipay, android.widget.TextView tvChannelAlipay, android.widget.LinearLayout channelWechat, android.widget.TextView tvChannelWechat, android.widget.LinearLayout channelBank, android.widget.TextView tvChannelBank, android.widget.EditText etAmount, android.widget.TextView tvMinHint, android.widget.TextView btnRechargeNow) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.channelAlipay = channelAlipay;
    this.tvChannelAlipay = tvChannelAlipay;
    this.channelWechat = channelWechat;
    this.tvChannelWechat = tvChannelWechat;
    this.channelBank = channelBank;
    this.tvChannelBank = tvChannelBank;
    this.etAmount = etAmount;
    this.tvMinHint = tvMinHint;
    this.btnRechargeNow = btnRechargeNow;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityXbfRechargeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityXbfRechargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params during inflation. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_xbf_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityXbfRechargeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Ten lookups run in this order. If btnRechargeNow is the only view missing, the nine before
    // it succeed, id ends as R.id.btnRechargeNow, and the break skips the constructor.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitleView = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitleView == null) {
        break missingId;
      }
      io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding immersiveTitle = io.openim.android.ouicore.databinding.ViewImmersiveTitleBarBinding.bind(immersiveTitleView);

      id = R.id.channelAlipay;
      android.widget.LinearLayout channelAlipay = ViewBindings.findChildViewById(rootView, id);
      if (channelAlipay == null) {
        break missingId;
      }

      id = R.id.tvChannelAlipay;
      android.widget.TextView tvChannelAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelAlipay == null) {
        break missingId;
      }

      id = R.id.channelWechat;
      android.widget.LinearLayout channelWechat = ViewBindings.findChildViewById(rootView, id);
      if (channelWechat == null) {
        break missingId;
      }

      id = R.id.tvChannelWechat;
      android.widget.TextView tvChannelWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelWechat == null) {
        break missingId;
      }

      id = R.id.channelBank;
      android.widget.LinearLayout channelBank = ViewBindings.findChildViewById(rootView, id);
      if (channelBank == null) {
        break missingId;
      }

      id = R.id.tvChannelBank;
      android.widget.TextView tvChannelBank = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelBank == null) {
        break missingId;
      }

      id = R.id.etAmount;
      // The lookup result is cast to EditText on assignment, so a plain TextView under etAmount
      // would raise ClassCastException here, not the missing-id exception.
      android.widget.EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tvMinHint;
      android.widget.TextView tvMinHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMinHint == null) {
        break missingId;
      }

      id = R.id.btnRechargeNow;
      android.widget.TextView btnRechargeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRechargeNow == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several are TextView or
      // LinearLayout, so swapping two of the same type compiles but wires the wrong view.
      return new ActivityXbfRechargeBinding((android.widget.LinearLayout) rootView, immersiveTitle, channelAlipay, tvChannelAlipay, channelWechat, tvChannelWechat, channelBank, tvChannelBank, etAmount, tvMinHint, btnRechargeNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only via a break. The message is the looked-up prefix plus the missing resource
    // name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
