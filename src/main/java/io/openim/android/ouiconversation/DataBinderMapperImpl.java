/*
 * Maps this module's nine data-binding layouts to their binding classes. A layout resource id is
 * first turned into a local constant from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder
 * then switches on that constant, checks the root view's tag and builds the matching BindingImpl.
 * The other direction, getLayoutId, turns a tag string into a resource id through
 * InnerLayoutIdLookup, while convertBrIdToString names binding variable ids through InnerBrLookup.
 * All tables are static, are filled in static initializers, and no method here writes to them
 * afterwards.
 */
package io.openim.android.ouiconversation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import io.openim.android.ouiconversation.databinding.ActivityChatBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityCustomEmojiManageBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityMsgReadStatusBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityPreviewBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivitySearchBindingImpl;
import io.openim.android.ouiconversation.databinding.ActivityShootBindingImpl;
import io.openim.android.ouiconversation.databinding.FragmentContactListBindingImpl;
import io.openim.android.ouiconversation.databinding.LayoutInputCoteBindingImpl;
import io.openim.android.ouiconversation.databinding.ViewChatImmersiveTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder relies on that 0 to tell unregistered layouts apart.
   */
  private static final int LAYOUT_ACTIVITYCHAT = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE = 2;

  private static final int LAYOUT_ACTIVITYMSGREADSTATUS = 3;

  private static final int LAYOUT_ACTIVITYPREVIEW = 4;

  private static final int LAYOUT_ACTIVITYSEARCH = 5;

  private static final int LAYOUT_ACTIVITYSHOOT = 6;

  private static final int LAYOUT_FRAGMENTCONTACTLIST = 7;

  private static final int LAYOUT_LAYOUTINPUTCOTE = 8;

  private static final int LAYOUT_VIEWCHATIMMERSIVETITLEBAR = 9;

  /**
   * Sized for the nine entries put below, with R.layout ids as keys and the local constants as
   * values.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_custom_emoji_manage, LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_msg_read_status, LAYOUT_ACTIVITYMSGREADSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shoot, LAYOUT_ACTIVITYSHOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_list, LAYOUT_FRAGMENTCONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_input_cote, LAYOUT_LAYOUTINPUTCOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_chat_immersive_title_bar, LAYOUT_VIEWCHATIMMERSIVETITLEBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the other mappers, from the base adapters library, the brv library and the ouicore
    // module, to pair with this one; the capacity of 3 matches the three adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 3, so an unknown id yields null rather
    // than an exception.
    String localizedName = InnerBrLookup.sKeys.get(localId);
    return localizedName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id becomes 0, skips the switch and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose root has no tag is rejected with a RuntimeException rather than
      // null, so a missing tag is reported instead of silently yielding no binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(StringLookup.lookup("")
											.intern());
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHAT: {
          // Each case accepts one exact tag string from StringLookup; any other tag fails with an
          // IllegalArgumentException whose message ends with the actual tag, which helps when
          // diagnosing a mismatch.
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivityChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYCUSTOMEMOJIMANAGE: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivityCustomEmojiManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYMSGREADSTATUS: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivityMsgReadStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_ACTIVITYSHOOT: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ActivityShootBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_FRAGMENTCONTACTLIST: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new FragmentContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_LAYOUTINPUTCOTE: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new LayoutInputCoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
        case  LAYOUT_VIEWCHATIMMERSIVETITLEBAR: {
          if(StringLookup.lookup("")
											.intern().equals(tag)) {
            return new ViewChatImmersiveTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(new StringBuilder(StringLookup.lookup("")
											.intern()).append(tag).toString());
        }
      }
    }
    // Reached only for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP, since each of the nine
    // constants has a case and every case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined; for a registered layout a null tag throws, while a
      // non-null tag still ends at return null, because no case here builds a binding from several
      // roots.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringLookup.lookup("")
											.intern());
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag, so callers get a single not-found
    // result.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check keeps a missing tag from throwing a NullPointerException when the Integer is
    // unboxed, and returns 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in a nested class so the table is built only on the first convertBrIdToString call,
   * following Java's lazy class initialization; it knows four binding variable ids, 0 to 3.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(1, StringLookup.lookup("")
											.intern());
      sKeys.put(0, StringLookup.lookup("")
											.intern());
      sKeys.put(2, StringLookup.lookup("")
											.intern());
      sKeys.put(3, StringLookup.lookup("")
											.intern());
    }
  }

  /**
   * Also built lazily, on the first getLayoutId call; its keys are tag strings from StringLookup
   * and its values are the same nine R.layout ids registered in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      // temp boxes each resource id before it is stored; if two lookups returned the same key
      // string, the later put would replace the earlier layout id.
      Integer temp = R.layout.activity_chat;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.activity_custom_emoji_manage;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.activity_msg_read_status;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.activity_preview;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.activity_search;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.activity_shoot;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.fragment_contact_list;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.layout_input_cote;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
      temp = R.layout.view_chat_immersive_title_bar;
      sKeys.put(StringLookup.lookup("")
											.intern(), temp);
    }
  }
}
