/*
 * Binds the activity_select_member layout by looking up a search EditText, a contacts RecyclerView
 * and an IndexView beneath a LinearLayout root. inflate creates the tree without attaching it,
 * adds it to the parent only when asked, and then calls bind. bind checks the three ids in order
 * and stops at the first view it cannot find. It then throws a NullPointerException whose message
 * ends with that view's resource name, so a returned binding always has all three fields set.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import com.telrotro.shybase.view.IndexView;
import io.openim.android.ouiconversation.R;

public final class ActivitySelectMemberBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText etSearch;

  public final RecyclerView rvContacts;

  /**
   * Typed as IndexView from an imported library; only its lookup by id is shown here.
   */
  public final IndexView indexView;

  private ActivitySelectMemberBinding(LinearLayout rootView, EditText etSearch, RecyclerView rvContacts, IndexView indexView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvContacts = rvContacts;
    this.indexView = indexView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySelectMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySelectMemberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout parameters while deferring the add; attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySelectMemberBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookups run in the order etSearch, rvContacts, indexView; for example, if only
      // indexView is absent, both earlier lookups succeed and the message names indexView.
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }
      id = R.id.rvContacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }
      id = R.id.indexView;
      IndexView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout.
      return new ActivitySelectMemberBinding((LinearLayout) rootView, etSearch, rvContacts, indexView);
    }
    // id still holds the id that failed, and getResourceName turns it into a package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
