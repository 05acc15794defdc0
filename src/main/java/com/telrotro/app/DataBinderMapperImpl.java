/*
 * Turns Android layout resource ids into generated ViewDataBinding objects for the data binding
 * framework. A static SparseIntArray maps each R.layout id to a local constant from 1 to 9.
 * getDataBinder switches on that constant, checks the root view's tag against a looked-up string,
 * and then builds the matching binding class or throws. getLayoutId goes the other way, from tag
 * string to R.layout id, and convertBrIdToString resolves binding variable ids; each uses a table
 * in a nested holder class that is built the first time it is used. collectDependencies returns
 * the mappers of library modules alongside this one.
 */
package com.telrotro.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import apkmanager.stringen.v1.StringLookup;

import com.telrotro.app.databinding.ActivityEditTextBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordBindingImpl;
import com.telrotro.app.databinding.ActivityForgetPasswordGxtBindingImpl;
import com.telrotro.app.databinding.ActivityLoginBindingImpl;
import com.telrotro.app.databinding.ActivityMainBindingImpl;
import com.telrotro.app.databinding.ActivityPersonDetailBindingImpl;
import com.telrotro.app.databinding.ActivitySearchPersonBindingImpl;
import com.telrotro.app.databinding.ActivitySendVerifyBindingImpl;
import com.telrotro.app.databinding.DialogCustomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so
     * 0 can only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_ACTIVITYEDITTEXT = 1;

    private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 2;

    private static final int LAYOUT_ACTIVITYFORGETPASSWORDGXT = 3;

    private static final int LAYOUT_ACTIVITYLOGIN = 4;

    private static final int LAYOUT_ACTIVITYMAIN = 5;

    private static final int LAYOUT_ACTIVITYPERSONDETAIL = 6;

    private static final int LAYOUT_ACTIVITYSEARCHPERSON = 7;

    private static final int LAYOUT_ACTIVITYSENDVERIFY = 8;

    private static final int LAYOUT_DIALOGCUSTOM = 9;

    /**
     * Capacity 9 matches the nine layouts put in the static block below; the table is filled once,
     * when the class is first loaded.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_text, LAYOUT_ACTIVITYEDITTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password_gxt, LAYOUT_ACTIVITYFORGETPASSWORDGXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_person_detail, LAYOUT_ACTIVITYPERSONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_person, LAYOUT_ACTIVITYSEARCHPERSON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_verify, LAYOUT_ACTIVITYSENDVERIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom, LAYOUT_DIALOGCUSTOM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layout id not in the table this yields 0, the guard below fails, and the method
        // returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view with no tag cannot be matched to any binding class, so a known layout with a
            // null tag is rejected here before the switch runs.
            if(tag == null) {
                throw new RuntimeException(StringLookup._se_v1("").intern());
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYEDITTEXT: {
                    // Each case follows the same pattern: if the tag equals the string from
                    // StringLookup, it builds that layout's binding on the view. If not, it throws
                    // IllegalArgumentException with a message made of the looked-up text followed
                    // by the actual tag.
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityEditTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYFORGETPASSWORD: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityForgetPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYFORGETPASSWORDGXT: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityForgetPasswordGxtBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYLOGIN: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYPERSONDETAIL: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivityPersonDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYSEARCHPERSON: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivitySearchPersonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_ACTIVITYSENDVERIFY: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new ActivitySendVerifyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
                case  LAYOUT_DIALOGCUSTOM: {
                    if(StringLookup._se_v1("").intern().equals(tag)) {
                        return new DialogCustomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(new StringBuilder(StringLookup._se_v1("").intern()).append(tag).toString());
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every switch
        // case either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This check runs first so that views[0] below is never read from a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a known layout, the only check is a null tag on the first view. After that check,
        // every path returns null, so no multi-view binding is ever built here.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException(StringLookup._se_v1("").intern());
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same result as a tag that is not in the table.
        if (tag == null) {
            return 0;
        }
        // Touching InnerLayoutIdLookup here builds its HashMap on the first call.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing a null Integer would throw NullPointerException, so a missing key is turned
        // into 0 before it is returned.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The first call triggers InnerBrLookup's static block. Ids outside 0 to 7 have no entry,
        // and SparseArray.get returns null for them.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 8 matches the eight mappers added below; each call returns a new list with new
        // mapper instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.drake.brv.DataBinderMapperImpl());
        result.add(new com.wynsbin.vciv.DataBinderMapperImpl());
        result.add(new io.openim.android.ouicalling.DataBinderMapperImpl());
        result.add(new io.openim.android.ouicontact.DataBinderMapperImpl());
        result.add(new io.openim.android.ouiconversation.DataBinderMapperImpl());
        result.add(new io.openim.android.ouigroup.DataBinderMapperImpl());
        result.add(new io.openim.android.ouicore.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the table from binding variable ids to names, used only by convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(8);

        static {
            sKeys.put(1, StringLookup._se_v1("").intern());
            sKeys.put(2, StringLookup._se_v1("").intern());
            sKeys.put(3, StringLookup._se_v1("").intern());
            sKeys.put(4, StringLookup._se_v1("").intern());
            sKeys.put(5, StringLookup._se_v1("").intern());
            // Key 0 is put after keys 1 to 5. SparseArray keeps its keys sorted, so the order of
            // insertion does not change lookups.
            sKeys.put(0, StringLookup._se_v1("").intern());
            sKeys.put(6, StringLookup._se_v1("").intern());
            sKeys.put(7, StringLookup._se_v1("").intern());
        }
    }

    /**
     * Holds the table from tag strings to R.layout ids, used only by getLayoutId; the capacity of
     * 9 matches the nine entries it holds.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

        static {
            // Each key is an interned string from StringLookup, and its value is the real resource
            // id, not the local constant used by getDataBinder.
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_edit_text);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_forget_password);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_forget_password_gxt);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_login);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_main);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_person_detail);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_search_person);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.activity_send_verify);
            sKeys.put(StringLookup._se_v1("").intern(), R.layout.dialog_custom);
        }
    }
}
