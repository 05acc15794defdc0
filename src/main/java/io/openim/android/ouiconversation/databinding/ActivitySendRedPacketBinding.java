/*
 * Binds the activity_send_red_packet layout, a form whose nineteen views hang beneath a
 * LinearLayout root. The form holds a page title, a row of two main-type text views, a
 * RecyclerView, and three label and input rows for the number, the total amount and the single
 * amount. It also holds a choice row, a blessing input, a money text and a send button. inflate
 * creates the tree unattached, adds it to the parent on request, and then calls bind. bind looks
 * up every id in a fixed order and throws a NullPointerException, naming the first view it cannot
 * find, before any binding object exists.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouiconversation.R;

public final class ActivitySendRedPacketBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot with the narrowed LinearLayout type.
   */
  private final LinearLayout rootView;

  public final TextView tvPageTitle;

  public final LinearLayout llMainType;

  public final TextView tvMainSendRed;

  public final TextView tvMainSendBond;

  /**
   * The name is used as it stands, but the view is typed and looked up as a RecyclerView.
   */
  public final RecyclerView tabLayout;

  /**
   * The containers llRedNum, llRedMoneyAll, llRedMoneyOne and llRedChose are bound as plain
   * LinearLayouts, separately from the label and input views that follow each one.
   */
  public final LinearLayout llRedNum;

  public final TextView tvRedNumLabel;

  public final EditText etRedNum;

  public final LinearLayout llRedMoneyAll;

  public final TextView tvRedMoneyAllLabel;

  /**
   * The input fields are bound as EditText only; no input type or parsing of their text is set up
   * here.
   */
  public final EditText etRedMoneyAll;

  public final LinearLayout llRedMoneyOne;

  public final TextView tvRedMoneyOneLabel;

  public final EditText etRedMoneyOne;

  public final LinearLayout llRedChose;

  public final TextView tvRedChose;

  public final EditText etRedBlessing;

  public final TextView tvMoney;

  public final Button btSendRed;

  /**
   * The parameter order must match the argument order of the single construction call in bind;
   * both list the nineteen views in the same order as the fields.
   */
  private ActivitySendRedPacketBinding(LinearLayout rootView, TextView tvPageTitle, LinearLayout llMainType, TextView tvMainSendRed, TextView tvMainSendBond, RecyclerView tabLayout, LinearLayout llRedNum, TextView tvRedNumLabel, EditText etRedNum, LinearLayout llRedMoneyAll, TextView tvRedMoneyAllLabel, EditText etRedMoneyAll, LinearLayout llRedMoneyOne, TextView tvRedMoneyOneLabel, EditText etRedMoneyOne, LinearLayout llRedChose, TextView tvRedChose, EditText etRedBlessing, TextView tvMoney, Button btSendRed) {
    this.rootView = rootView;
    this.tvPageTitle = tvPageTitle;
    this.llMainType = llMainType;
    this.tvMainSendRed = tvMainSendRed;
    this.tvMainSendBond = tvMainSendBond;
    this.tabLayout = tabLayout;
    this.llRedNum = llRedNum;
    this.tvRedNumLabel = tvRedNumLabel;
    this.etRedNum = etRedNum;
    this.llRedMoneyAll = llRedMoneyAll;
    this.tvRedMoneyAllLabel = tvRedMoneyAllLabel;
    this.etRedMoneyAll = etRedMoneyAll;
    this.llRedMoneyOne = llRedMoneyOne;
    this.tvRedMoneyOneLabel = tvRedMoneyOneLabel;
    this.etRedMoneyOne = etRedMoneyOne;
    this.llRedChose = llRedChose;
    this.tvRedChose = tvRedChose;
    this.etRedBlessing = etRedBlessing;
    this.tvMoney = tvMoney;
    this.btSendRed = btSendRed;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySendRedPacketBinding inflate(LayoutInflater inflater) {
    // Inflating with no parent gives the root no parent layout parameters and attaches it nowhere.
    return inflate(inflater, null, false);
  }

  public static ActivitySendRedPacketBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout parameters while deferring the add; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_send_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only the views below rootView, so none of the nineteen
   * ids may belong to the root itself.
   */
  public static ActivitySendRedPacketBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvPageTitle;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }
      id = R.id.llMainType;
      LinearLayout llMainType = ViewBindings.findChildViewById(rootView, id);
      if (llMainType == null) {
        break missingId;
      }
      id = R.id.tvMainSendRed;
      TextView tvMainSendRed = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendRed == null) {
        break missingId;
      }
      id = R.id.tvMainSendBond;
      TextView tvMainSendBond = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSendBond == null) {
        break missingId;
      }
      // Each lookup overwrites id before searching, so after a break id names exactly the view
      // that failed and none after it.
      id = R.id.tabLayout;
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.llRedNum;
      LinearLayout llRedNum = ViewBindings.findChildViewById(rootView, id);
      if (llRedNum == null) {
        break missingId;
      }
      id = R.id.tvRedNumLabel;
      TextView tvRedNumLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedNumLabel == null) {
        break missingId;
      }
      id = R.id.etRedNum;
      EditText etRedNum = ViewBindings.findChildViewById(rootView, id);
      if (etRedNum == null) {
        break missingId;
      }
      id = R.id.llRedMoneyAll;
      LinearLayout llRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyAll == null) {
        break missingId;
      }
      id = R.id.tvRedMoneyAllLabel;
      TextView tvRedMoneyAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyAllLabel == null) {
        break missingId;
      }
      id = R.id.etRedMoneyAll;
      EditText etRedMoneyAll = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyAll == null) {
        break missingId;
      }
      id = R.id.llRedMoneyOne;
      LinearLayout llRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (llRedMoneyOne == null) {
        break missingId;
      }
      id = R.id.tvRedMoneyOneLabel;
      TextView tvRedMoneyOneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedMoneyOneLabel == null) {
        break missingId;
      }
      // For example, if etRedMoneyOne is absent, the first thirteen lookups succeed, id is left as
      // R.id.etRedMoneyOne, the remaining five ids are never searched, and the message names
      // etRedMoneyOne.
      id = R.id.etRedMoneyOne;
      EditText etRedMoneyOne = ViewBindings.findChildViewById(rootView, id);
      if (etRedMoneyOne == null) {
        break missingId;
      }
      id = R.id.llRedChose;
      LinearLayout llRedChose = ViewBindings.findChildViewById(rootView, id);
      if (llRedChose == null) {
        break missingId;
      }
      id = R.id.tvRedChose;
      TextView tvRedChose = ViewBindings.findChildViewById(rootView, id);
      if (tvRedChose == null) {
        break missingId;
      }
      id = R.id.etRedBlessing;
      EditText etRedBlessing = ViewBindings.findChildViewById(rootView, id);
      if (etRedBlessing == null) {
        break missingId;
      }
      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }
      // The last lookup; reaching the constructor call means all nineteen views were found, so no
      // field of the binding is ever null.
      id = R.id.btSendRed;
      Button btSendRed = ViewBindings.findChildViewById(rootView, id);
      if (btSendRed == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException instead of the missing-view exception.
      return new ActivitySendRedPacketBinding((LinearLayout) rootView, tvPageTitle, llMainType, tvMainSendRed, tvMainSendBond, tabLayout, llRedNum, tvRedNumLabel, etRedNum, llRedMoneyAll, tvRedMoneyAllLabel, etRedMoneyAll, llRedMoneyOne, tvRedMoneyOneLabel, etRedMoneyOne, llRedChose, tvRedChose, etRedBlessing, tvMoney, btSendRed);
    }
    // getResourceName converts the failed numeric id into its package:type/entry name, which the
    // exception message ends with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
