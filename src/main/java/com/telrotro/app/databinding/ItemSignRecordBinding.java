/*
 * Binds the time, status, salary and bond text views of one sign record row. inflate builds the
 * layout and calls bind, which looks them up by id in that order and returns a holder with the
 * root cast to LinearLayout. The first id not found makes bind throw a NullPointerException whose
 * message ends with that resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.app.R;

/** View binding of layout item_sign_record (generated form). */
public final class ItemSignRecordBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * Four public final text views. bind fills them only after all four lookups succeed.
   */
  public final TextView tvRecordTime;
  public final TextView tvRecordStatus;
  public final TextView tvRecordSalary;
  public final TextView tvRecordBond;
  private ItemSignRecordBinding(LinearLayout rootView, TextView tvRecordTime, TextView tvRecordStatus, TextView tvRecordSalary, TextView tvRecordBond) {
    this.rootView = rootView;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordStatus = tvRecordStatus;
    this.tvRecordSalary = tvRecordSalary;
    this.tvRecordBond = tvRecordBond;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemSignRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemSignRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The root is added to it below, and a null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.item_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSignRecordBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvRecordTime;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tvRecordStatus;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tvRecordSalary;
      TextView tvRecordSalary = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSalary == null) {
        break missingId;
      }

      id = R.id.tvRecordBond;
      TextView tvRecordBond = ViewBindings.findChildViewById(rootView, id);
      // This is the last check. If only tvRecordBond is absent, the three earlier views are found
      // and then discarded when the exception is thrown.
      if (tvRecordBond == null) {
        break missingId;
      }

      return new ItemSignRecordBinding((LinearLayout) rootView, tvRecordTime, tvRecordStatus, tvRecordSalary, tvRecordBond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
