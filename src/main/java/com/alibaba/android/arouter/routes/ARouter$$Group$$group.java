/*
 * Registers nine group-module activities with a routing table. Each call to loadInto fills the
 * supplied map with one entry per activity. Each entry is keyed by a StringLookup result that is
 * interned, and its value is a RouteMeta built from the activity class and two further looked-up
 * strings.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouigroup.ui.CreateGroupActivity;
import io.openim.android.ouigroup.ui.GroupDetailActivity;
import io.openim.android.ouigroup.ui.GroupJoinReviewActivity;
import io.openim.android.ouigroup.ui.GroupMaterialActivity;
import io.openim.android.ouigroup.ui.GroupNoticeActivity;
import io.openim.android.ouigroup.ui.InitiateGroupActivity;
import io.openim.android.ouigroup.ui.SetMuteActivity;
import io.openim.android.ouigroup.ui.SuperGroupMemberActivity;
import io.openim.android.ouigroup.ui.v3.SelectTargetActivityV3;

import java.util.Map;

/**
 * Has no fields, so repeated calls to loadInto write the same nine entries again rather than
 * building on earlier state.
 */
public class ARouter$$Group$$group implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every put follows Map semantics. If two looked-up keys turn out equal, the later line
    // replaces the earlier entry, so the order of these lines decides which activity remains.
    // Every route is built with a null parameter map, priority -1 and Integer.MIN_VALUE as its
    // extra value.
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, CreateGroupActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupDetailActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupJoinReviewActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupMaterialActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, GroupNoticeActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, InitiateGroupActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SelectTargetActivityV3.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SetMuteActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
    // The map is never cleared here, so entries already in atlas under other keys stay untouched
    // after this method returns.
    atlas.put(StringLookup._se_v1("").intern(), RouteMeta.build(RouteType.ACTIVITY, SuperGroupMemberActivity.class, StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE));
  }
}
