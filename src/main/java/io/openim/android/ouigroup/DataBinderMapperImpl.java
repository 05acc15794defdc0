/*
 * Maps this module's layout resources to their generated data-binding classes for the AndroidX
 * data-binding framework. A layout resource id is first turned into a small local number (1 to 15)
 * through a sparse table filled once at class load. That number picks the binding class to build,
 * after the root view's tag has been checked against a string from StringLookup. Two lazily built
 * holder tables answer the reverse questions: a tag string to a layout id, and a BR id to its
 * name. collectDependencies supplies the other mappers the framework consults for layouts this one
 * does not know.
 */
package io.openim.android.ouigroup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import io.openim.android.ouigroup.databinding.ActGroupQrLayoutBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityCreateGroupV3BindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupJoinReviewBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManageBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityGroupNoticeBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBindingImpl;
import io.openim.android.ouigroup.databinding.ActivityNoticeDetailBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySetMuteBindingImpl;
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table it reads is static and filled in static initializers, so
 * instances are interchangeable.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key; 0
   * therefore means "layout not from this module".
   */
  private static final int LAYOUT_ACTGROUPQRLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYCREATEGROUP = 2;

  private static final int LAYOUT_ACTIVITYCREATEGROUPV3 = 3;

  private static final int LAYOUT_ACTIVITYGROUPDETAIL = 4;

  private static final int LAYOUT_ACTIVITYGROUPJOINREVIEW = 5;

  private static final int LAYOUT_ACTIVITYGROUPMANAGE = 6;

  private static final int LAYOUT_ACTIVITYGROUPMANAGERLIST = 7;

  private static final int LAYOUT_ACTIVITYGROUPMATERIAL = 8;

  private static final int LAYOUT_ACTIVITYGROUPMEMBER = 9;

  private static final int LAYOUT_ACTIVITYGROUPNOTICE = 10;

  private static final int LAYOUT_ACTIVITYINITIATEGROUP = 11;

  private static final int LAYOUT_ACTIVITYNOTICEDETAIL = 12;

  private static final int LAYOUT_ACTIVITYSELECTEDMEMBER = 13;

  private static final int LAYOUT_ACTIVITYSETMUTE = 14;

  private static final int LAYOUT_ACTIVITYSUPERGROUPMEMBER = 15;

  /**
   * Sized for its 15 entries; keys are R.layout ids, values are the LAYOUT_ constants above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put links one resource id to one local number; a layout added to the switch below also
    // needs a row here, or getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_group_qr_layout, LAYOUT_ACTGROUPQRLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_group, LAYOUT_ACTIVITYCREATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_group_v3, LAYOUT_ACTIVITYCREATEGROUPV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_detail, LAYOUT_ACTIVITYGROUPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_join_review, LAYOUT_ACTIVITYGROUPJOINREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_manage, LAYOUT_ACTIVITYGROUPMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_manager_list, LAYOUT_ACTIVITYGROUPMANAGERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_material, LAYOUT_ACTIVITYGROUPMATERIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_member, LAYOUT_ACTIVITYGROUPMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_notice, LAYOUT_ACTIVITYGROUPNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_initiate_group, LAYOUT_ACTIVITYINITIATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_detail, LAYOUT_ACTIVITYNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_selected_member, LAYOUT_ACTIVITYSELECTEDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_mute, LAYOUT_ACTIVITYSETMUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_super_group_member, LAYOUT_ACTIVITYSUPERGROUPMEMBER);
  }

  /**
   * Builds the binding for one inflated root view. For example, layoutId
   * R.layout.activity_set_mute maps to 14, the switch reaches LAYOUT_ACTIVITYSETMUTE, and if the
   * tag matches, an ActivitySetMuteBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids give 0 here, which skips all checks and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so a view is touched only when this mapper owns
      // the layout.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so this fails with a
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException(StringLookup.lookup("").intern());
      }
      // Every case either returns a binding or throws, so control leaves the switch only for ids
      // this table does not hold.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTGROUPQRLAYOUT: {
          // The check uses equals, so interning the looked-up string does not change the outcome;
          // a tag of a different type, such as a non-String object, never matches.
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActGroupQrLayoutBindingImpl(component, view);
          }
          // The message is the looked-up prefix followed by the tag's string form, so the actual
          // tag shows in the exception.
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATEGROUP: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityCreateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCREATEGROUPV3: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityCreateGroupV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPDETAIL: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPJOINREVIEW: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupJoinReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMANAGE: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMANAGERLIST: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupManagerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMATERIAL: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupMaterialBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPMEMBER: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYGROUPNOTICE: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityGroupNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYINITIATEGROUP: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityInitiateGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYNOTICEDETAIL: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivityNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSELECTEDMEMBER: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivitySelectedMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSETMUTE: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivitySetMuteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSUPERGROUPMEMBER: {
          if(StringLookup.lookup("").intern().equals(tag)) {
            return new ActivitySuperGroupMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("").intern()).append(tag).toString());
        }
      }
    }
    // Reached only when localizedLayoutId is 0 or less; null tells the caller this mapper has no
    // binding for the layout.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views; the tag of the first view stands for the
   * whole set.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view variant, so the two agree on which layouts are known.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view case, a known layout with an untagged first view throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException(StringLookup.lookup("").intern());
      }
    }
    // Every path that does not throw ends here, so this variant returns null for known and unknown
    // layouts alike.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, served by the lazily built
   * InnerLayoutIdLookup table.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered before touching the map, so a null tag gives 0, the same value as an
    // unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded: a missing key gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a BR id; SparseArray.get yields null for any id other than the two
   * keys filled in InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers the framework should also consult, so layouts from the base adapters library
   * and the two other listed modules resolve through their own mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built only when convertBrIdToString first reads sKeys, because Java
   * initializes a nested class on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys 1 and 0 are the only BR ids this mapper can name; each value comes from StringLookup.
      sKeys.put(1, StringLookup.lookup("").intern());
      sKeys.put(0, StringLookup.lookup("").intern());
    }
  }

  /**
   * Holder class for getLayoutId, built on first access like InnerBrLookup, so callers that never
   * ask for a tag never fill this map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are looked-up strings, values the same 15 R.layout ids used in
     * INTERNAL_LAYOUT_ID_LOOKUP; a layout added there needs a matching entry here for getLayoutId
     * to find it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // Each id is boxed into a local Integer first and then stored under the string for that
      // layout, one pair per layout.
      Integer tmpVal_0 = R.layout.act_group_qr_layout;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_0);
      Integer tmpVal_1 = R.layout.activity_create_group;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_1);
      Integer tmpVal_2 = R.layout.activity_create_group_v3;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_2);
      Integer tmpVal_3 = R.layout.activity_group_detail;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_3);
      Integer tmpVal_4 = R.layout.activity_group_join_review;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_4);
      Integer tmpVal_5 = R.layout.activity_group_manage;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_5);
      Integer tmpVal_6 = R.layout.activity_group_manager_list;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_6);
      Integer tmpVal_7 = R.layout.activity_group_material;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_7);
      Integer tmpVal_8 = R.layout.activity_group_member;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_8);
      Integer tmpVal_9 = R.layout.activity_group_notice;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_9);
      Integer tmpVal_10 = R.layout.activity_initiate_group;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_10);
      Integer tmpVal_11 = R.layout.activity_notice_detail;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_11);
      Integer tmpVal_12 = R.layout.activity_selected_member;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_12);
      Integer tmpVal_13 = R.layout.activity_set_mute;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_13);
      Integer tmpVal_14 = R.layout.activity_super_group_member;
      sKeys.put(StringLookup.lookup("").intern(), tmpVal_14);
    }
  }
}
