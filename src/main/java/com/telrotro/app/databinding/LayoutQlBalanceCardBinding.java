/*
 * Binds the layout_ql_balance_card layout, a LinearLayout root with one text view, tvBalance. bind
 * checks that single id and returns the binding, or throws a NullPointerException naming tvBalance
 * when it is absent.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

public final class LayoutQlBalanceCardBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;

  public final android.widget.TextView tvBalance;

  private LayoutQlBalanceCardBinding(android.widget.LinearLayout rootView, android.widget.TextView tvBalance) {
    this.rootView = rootView;
    this.tvBalance = tvBalance;
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutQlBalanceCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives the root its layout params. The root joins parent only through addView, when
   * attachToParent is true.
   */
  public static LayoutQlBalanceCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ql_balance_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to LinearLayout once the lookup succeeds, so another root type throws
   * ClassCastException.
   */
  public static LayoutQlBalanceCardBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvBalance;
      android.widget.TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      return new LayoutQlBalanceCardBinding((android.widget.LinearLayout) rootView, tvBalance);
    }
    // With one lookup, id is always R.id.tvBalance when this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
