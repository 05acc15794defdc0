/*
 * Routes this module's two dialog layouts, dialog_call and dialog_group_call, to their
 * data-binding classes. A layout id is turned into a local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, the root view's tag is checked, and then the matching Impl is built.
 * InnerLayoutIdLookup maps tag strings back to layout ids, and InnerBrLookup maps binding-variable
 * ids to names.
 */
package io.openim.android.ouicalling;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import io.openim.android.ouicalling.databinding.DialogCallBindingImpl;
import io.openim.android.ouicalling.databinding.DialogGroupCallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGCALL = 1;

  private static final int LAYOUT_DIALOGGROUPCALL = 2;

  /**
   * Keys are R.layout ids and values are LAYOUT_DIALOGCALL or LAYOUT_DIALOGGROUPCALL.
   * SparseIntArray.get returns 0 for a missing key, which is why callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouicalling.R.layout.dialog_call, LAYOUT_DIALOGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.openim.android.ouicalling.R.layout.dialog_group_call, LAYOUT_DIALOGGROUPCALL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.dialog_group_call yields 2 and reaches the second case, while a layout
    // from another module yields 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("").intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCALL: {
          // The tag must equal the expected string exactly; any other tag raises
          // IllegalArgumentException with the tag appended to the message.
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new DialogCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
        }
        case  LAYOUT_DIALOGGROUPCALL: {
          if(StringLookup._se_v1("").intern().equals(tag)) {
            return new DialogGroupCallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a non-null tag still ends in null because this
      // method builds no binding for either layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringLookup._se_v1("").intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one absent from InnerLayoutIdLookup, gives 0, the same no-layout value used
    // above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, the only key stored in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, StringLookup._se_v1("").intern());
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put(StringLookup._se_v1("").intern(), io.openim.android.ouicalling.R.layout.dialog_call);
      sKeys.put(StringLookup._se_v1("").intern(), io.openim.android.ouicalling.R.layout.dialog_group_call);
    }
  }
}
