/*
 * Maps layout resource ids to the generated binding classes for this module's nine layouts, in the
 * form the androidx data binding runtime expects from a DataBinderMapper. A static SparseIntArray
 * turns a resource id into a local constant from 1 to 9, and getDataBinder switches on that
 * constant, checks the root view's tag against a string from StringLookup, and builds the matching
 * BindingImpl. getLayoutId runs the reverse path through a HashMap from tag string to resource id,
 * and convertBrIdToString reads a one-entry SparseArray. collectDependencies hands the runtime the
 * base adapters mapper as a further mapper.
 */
package io.openim.android.ouicore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import io.openim.android.ouicore.databinding.ActivityCommSearchBindingImpl;
import io.openim.android.ouicore.databinding.ActivityScanOtherResultBindingImpl;
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBindingImpl;
import io.openim.android.ouicore.databinding.ActivitySingleModifyBindingImpl;
import io.openim.android.ouicore.databinding.ActivityWebViewBindingImpl;
import io.openim.android.ouicore.databinding.DialogProgressBindingImpl;
import io.openim.android.ouicore.databinding.LayoutBurnAfterReadingBindingImpl;
import io.openim.android.ouicore.databinding.OftenRecyclerViewBindingImpl;
import io.openim.android.ouicore.databinding.TransparentDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these nine; keep new constants above 0 and distinct.
   */
  private static final int LAYOUT_ACTIVITYCOMMSEARCH = 1;

  private static final int LAYOUT_ACTIVITYSCANOTHERRESULT = 2;

  private static final int LAYOUT_ACTIVITYSELECTFRIENDS = 3;

  private static final int LAYOUT_ACTIVITYSINGLEMODIFY = 4;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 5;

  private static final int LAYOUT_DIALOGPROGRESS = 6;

  private static final int LAYOUT_LAYOUTBURNAFTERREADING = 7;

  private static final int LAYOUT_OFTENRECYCLERVIEW = 8;

  private static final int LAYOUT_TRANSPARENTDIALOG = 9;

  /**
   * Filled once in the static block below with one entry per local constant; the capacity of 9
   * matches those entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comm_search, LAYOUT_ACTIVITYCOMMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_other_result, LAYOUT_ACTIVITYSCANOTHERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_friends, LAYOUT_ACTIVITYSELECTFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_modify, LAYOUT_ACTIVITYSINGLEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress, LAYOUT_DIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_burn_after_reading, LAYOUT_LAYOUTBURNAFTERREADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.often_recycler_view, LAYOUT_OFTENRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.transparent_dialog, LAYOUT_TRANSPARENTDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single base adapters mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.dialog_progress yields 6 and reaches the LAYOUT_DIALOGPROGRESS case,
    // while an id not stored above yields 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root has no tag fails here with a RuntimeException, before any
      // case is tried.
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMSEARCH: {
          // The StringLookup string is the receiver of equals, so a tag of any type is compared
          // without a cast; on a mismatch the IllegalArgumentException message ends with the tag's
          // string form.
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new ActivityCommSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSCANOTHERRESULT: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new ActivityScanOtherResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSELECTFRIENDS: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new ActivitySelectFriendsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEMODIFY: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new ActivitySingleModifyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new ActivityWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_DIALOGPROGRESS: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new DialogProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_LAYOUTBURNAFTERREADING: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new LayoutBurnAfterReadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_OFTENRECYCLERVIEW: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new OftenRecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
        case  LAYOUT_TRANSPARENTDIALOG: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new TransparentDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringLookup._se_v1("").intern() + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and only its absence is acted on; for a registered id
      // with a tag, as for an unknown id, the method returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // A missing key yields null here, which the next line turns into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than the one key stored, so callers get null
    // for unknown ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holding the table in a nested class means its static block runs only when convertBrIdToString
   * first touches sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringLookup._se_v1("").intern());
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Each key comes from a StringLookup call, and HashMap.put replaces the value of an equal key,
     * so if two calls yield the same string the later layout id wins for that tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_comm_search);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_scan_other_result);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_select_friends);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_single_modify);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_web_view);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.dialog_progress);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.layout_burn_after_reading);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.often_recycler_view);
      sKeys.put(StringLookup._se_v1("").intern(), R.layout.transparent_dialog);
    }
  }
}
