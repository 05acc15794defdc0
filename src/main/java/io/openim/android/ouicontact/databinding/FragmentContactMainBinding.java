/*
 * View binding for the contact main fragment layout, holding direct references to its views: the
 * search box, the group and new-friend notice rows with their badges, the group entry, the loading
 * bar, the refresh layout, the list and the sort view. inflate always inflates without attaching,
 * adds the root to the parent itself when asked, and passes it to bind. bind looks each view up by
 * id in a fixed order and wraps the two badge includes in ViewContactBadgeBinding. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringLookup;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicontact.widget.SortView;

public final class FragmentContactMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout, so the layout's root must be
   * one or binding fails with ClassCastException.
   */
  private final LinearLayout rootView;

  public final EditText etSearch;

  public final LinearLayout groupNotice;

  /**
   * A separate ViewContactBadgeBinding from newFriendNoticeBadge, although both wrap the same
   * badge layout, so updating one leaves the other unchanged.
   */
  public final ViewContactBadgeBinding badge;

  public final LinearLayout newFriendNotice;

  public final ViewContactBadgeBinding newFriendNoticeBadge;

  public final LinearLayout myGroup;

  public final ProgressBar listLoading;

  public final SwipeRefreshLayout refreshLayout;

  public final RecyclerView recyclerView;

  public final SortView sortView;

  private FragmentContactMainBinding(LinearLayout rootView, EditText etSearch, LinearLayout groupNotice, ViewContactBadgeBinding badge, LinearLayout newFriendNotice, ViewContactBadgeBinding newFriendNoticeBadge, LinearLayout myGroup, ProgressBar listLoading, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, SortView sortView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.groupNotice = groupNotice;
    this.badge = badge;
    this.newFriendNotice = newFriendNotice;
    this.newFriendNoticeBadge = newFriendNoticeBadge;
    this.myGroup = myGroup;
    this.listLoading = listLoading;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.sortView = sortView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentContactMainBinding inflate(LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentContactMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent,
    // and bind needs that root. The view is then added by hand. If attachToParent is true with a
    // null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_contact_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentContactMainBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if refreshLayout is absent, the lookups from etSearch through listLoading
    // succeed. The break leaves id at R.id.refreshLayout, so the error names refreshLayout, and
    // recyclerView and sortView are never searched.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.groupNotice;
      LinearLayout groupNotice = ViewBindings.findChildViewById(rootView, id);
      if (groupNotice == null) {
        break missingId;
      }

      id = R.id.badge;
      // Looked up as a plain View because it is the root of an included layout. It is then bound
      // as a badge binding.
      View badge_ = ViewBindings.findChildViewById(rootView, id);
      if (badge_ == null) {
        break missingId;
      }
      // The badge binding has its own required badge text view, so a badge include without one
      // throws from ViewContactBadgeBinding.bind, not from here.
      ViewContactBadgeBinding badge = ViewContactBadgeBinding.bind(badge_);

      id = R.id.newFriendNotice;
      LinearLayout newFriendNotice = ViewBindings.findChildViewById(rootView, id);
      if (newFriendNotice == null) {
        break missingId;
      }

      id = R.id.newFriendNoticeBadge;
      View newFriendNoticeBadge_ = ViewBindings.findChildViewById(rootView, id);
      if (newFriendNoticeBadge_ == null) {
        break missingId;
      }
      // Same as badge: the include root is found here and its inner text view is checked by
      // ViewContactBadgeBinding.
      ViewContactBadgeBinding newFriendNoticeBadge = ViewContactBadgeBinding.bind(newFriendNoticeBadge_);

      id = R.id.myGroup;
      LinearLayout myGroup = ViewBindings.findChildViewById(rootView, id);
      if (myGroup == null) {
        break missingId;
      }

      id = R.id.listLoading;
      ProgressBar listLoading = ViewBindings.findChildViewById(rootView, id);
      if (listLoading == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sortView;
      SortView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed, so every field of the new binding is non-null.
      return new FragmentContactMainBinding((LinearLayout) rootView, etSearch, groupNotice, badge, newFriendNotice, newFriendNoticeBadge, myGroup, listLoading, refreshLayout, recyclerView, sortView);
    }
    // getResourceName gives the package:type/name form of the id. It throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing view's resource name.
    throw new NullPointerException(StringLookup._se_v1("").intern().concat(missingId));
  }
}
