/*
 * Loads six routes into the supplied map when ARouter needs this group: five screens as ACTIVITY
 * entries and ConversationListFragment as a FRAGMENT entry. Each call builds a RouteMeta from the
 * destination class, interned path and group strings, no parameter type map, priority -1 and extra
 * Integer.MIN_VALUE. The entries are independent puts, so a later key equal to an earlier one
 * replaces it.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouiconversation.ui.ChatActivity;
import io.openim.android.ouiconversation.ui.PreviewMediaActivity;
import io.openim.android.ouiconversation.ui.ShootActivity;
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment;
import io.openim.android.ouiconversation.ui.search.SearchActivity;
import io.openim.android.ouiconversation.ui.search.SearchContentActivity;

import java.util.Map;

public class ARouter$$Group$$conversation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
    // This fragment entry is the only one here that yields an object instead of launching a
    // screen.
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.FRAGMENT, ConversationListFragment.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, PreviewMediaActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
    // The two search screens are separate routes, each with its own key and destination class.
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, SearchContentActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
    // After this last put the map holds all six entries unless keys collided.
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, ShootActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
  }
}
