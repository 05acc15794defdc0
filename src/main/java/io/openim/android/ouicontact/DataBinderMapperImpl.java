/*
 * Maps this module's layout resource ids to the generated binding classes that the data binding
 * library builds for them. A layout resource id is first turned into a local id from 1 to 11
 * through INTERNAL_LAYOUT_ID_LOOKUP, and the switch in getDataBinder uses that id to pick a
 * binding class after checking the root view's tag. getLayoutId works the other way, from a tag
 * string to a resource id, and convertBrIdToString turns binding variable ids into names. Both
 * read nested holder classes that are filled the first time they are used. collectDependencies
 * names three more mappers for layouts that come from other libraries.
 */
package io.openim.android.ouicontact;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import io.openim.android.ouicontact.databinding.ActivityAddRelationBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityAllFriendBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityCreateLabelBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityForwardToBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityFriendRequestDetailBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeDetailBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeListBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityLabelBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityMyGroupBindingImpl;
import io.openim.android.ouicontact.databinding.ActivityNewFriendBindingImpl;
import io.openim.android.ouicontact.databinding.FragmentForwardFriendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 11 in declaration order. Zero is left out because SparseIntArray.get
   * returns 0 for a missing key, so 0 has to mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYADDRELATION = 1;

  private static final int LAYOUT_ACTIVITYALLFRIEND = 2;

  private static final int LAYOUT_ACTIVITYCREATELABEL = 3;

  private static final int LAYOUT_ACTIVITYFORWARDTO = 4;

  private static final int LAYOUT_ACTIVITYFRIENDREQUESTDETAIL = 5;

  private static final int LAYOUT_ACTIVITYGROUPNOTICEDETAIL = 6;

  private static final int LAYOUT_ACTIVITYGROUPNOTICELIST = 7;

  private static final int LAYOUT_ACTIVITYLABEL = 8;

  private static final int LAYOUT_ACTIVITYMYGROUP = 9;

  private static final int LAYOUT_ACTIVITYNEWFRIEND = 10;

  private static final int LAYOUT_FRAGMENTFORWARDFRIEND = 11;

  /**
   * The initial capacity of 11 matches the eleven put calls below, so filling the array does not
   * make it grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each entry maps a resource id from R.layout to its local id. A layout added to the module
    // needs a new constant, an entry here, a switch case and an entry in InnerLayoutIdLookup, or
    // lookups of it will return 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_relation, LAYOUT_ACTIVITYADDRELATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_friend, LAYOUT_ACTIVITYALLFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_label, LAYOUT_ACTIVITYCREATELABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forward_to, LAYOUT_ACTIVITYFORWARDTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_request_detail, LAYOUT_ACTIVITYFRIENDREQUESTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice_detail, LAYOUT_ACTIVITYGROUPNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice_list, LAYOUT_ACTIVITYGROUPNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_label, LAYOUT_ACTIVITYLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_group, LAYOUT_ACTIVITYMYGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_friend, LAYOUT_ACTIVITYNEWFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forward_friend, LAYOUT_FRAGMENTFORWARDFRIEND);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added. Each one handles the layouts and variable
    // ids of its own library, so this class only answers for the eleven layouts it lists.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout of another module the lookup gives 0. The switch is then skipped and null is
    // returned, which tells the caller that this mapper does not own the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view with no tag cannot be matched to a layout variant, so this fails with a
      // RuntimeException instead of guessing which binding to build.
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("")
                                   .intern());
      }
      // Every case follows the same pattern: if the tag equals the string expected for that
      // layout, the binding class is built on the view; any other tag throws an
      // IllegalArgumentException whose message ends with that tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDRELATION: {
          // The constant is on the left of equals, so the comparison works for a tag of any type.
          // A tag that is not an equal string goes to the throw below.
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityAddRelationBindingImpl(component, view);
          }
          // Appending the tag to the message shows which value was actually found on the view when
          // the layout and the view do not match.
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYALLFRIEND: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityAllFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATELABEL: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityCreateLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFORWARDTO: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityForwardToBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYFRIENDREQUESTDETAIL: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityFriendRequestDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICEDETAIL: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityGroupNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICELIST: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityGroupNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYLABEL: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYMYGROUP: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityMyGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYNEWFRIEND: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new ActivityNewFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
        case  LAYOUT_FRAGMENTFORWARDFRIEND: {
          if(StringLookup._se_v1("")
                 .intern().equals(tag)) {
            return new FragmentForwardFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("")
                                                              .intern()).append(tag).toString());
        }
      }
    }
    // This line is reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Any known
    // local id either returns a binding or throws inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout whose first view has no tag throws,
      // just as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("")
                                   .intern());
      }
    }
    // After the tag check, null is returned for every layout id, whether known or not, so no
    // binding is built from several views here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers only need to test for 0.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys loads InnerLayoutIdLookup the first time this method is called, which fills
    // its map. The map gives null for an unknown tag, and that becomes 0 on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id that was never put, so only ids 0 and 1 yield a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * As a nested static class, it is loaded only when convertBrIdToString first reads sKeys. Its
   * two-entry table is not built if that method is never called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // The two ids are put in the order 1 then 0. SparseArray keeps its keys sorted, so the order
      // of the calls does not change the lookups.
      sKeys.put(1, StringLookup._se_v1("")
                   .intern());
        sKeys.put(0, StringLookup._se_v1("")
                     .intern());
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 11 equals the number of tag entries put below. There is one entry for each
     * layout listed in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      // Each tag string maps to a resource id from R.layout, not to a local id, so getLayoutId
      // returns values that can be fed straight back into getDataBinder.
      sKeys.put(StringLookup._se_v1("")
                   .intern(), R.layout.activity_add_relation);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_all_friend);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_create_label);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_forward_to);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_friend_request_detail);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_group_notice_detail);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_group_notice_list);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_label);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_my_group);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.activity_new_friend);
        sKeys.put(StringLookup._se_v1("")
                     .intern(), R.layout.fragment_forward_friend);
    }
  }
}
