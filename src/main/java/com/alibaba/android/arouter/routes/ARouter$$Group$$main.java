/*
 * Registers fifteen activity destinations into a route atlas that the ARouter framework passes in,
 * all under one routing group. The single method repeats one pattern per activity: it builds a
 * RouteMeta of type ACTIVITY that points at the activity class and carries path and group text
 * returned by StringLookup._se_v1 and interned. It then stores that RouteMeta in the atlas under a
 * key fetched the same way. No state is kept between calls, so each call writes the same fifteen
 * puts again.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telrotro.app.SplashActivity;
import com.telrotro.app.ui.MainActivity;
import com.telrotro.app.ui.contact.AddContactActivity;
import com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity;
import com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity;
import com.telrotro.app.ui.contact.FriendBroadcastMessageActivity;
import com.telrotro.app.ui.contact.PersonDetailActivity;
import com.telrotro.app.ui.contact.SearchContactActivity;
import com.telrotro.app.ui.contact.SendVerifyActivity;
import com.telrotro.app.ui.meeting.MeetingCreateActivity;
import com.telrotro.app.ui.meeting.MeetingCreatedActivity;
import com.telrotro.app.ui.meeting.MeetingHistoryActivity;
import com.telrotro.app.ui.meeting.MeetingJoinActivity;
import com.telrotro.app.ui.meeting.MeetingListActivity;
import com.telrotro.app.ui.meeting.MeetingRoomActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets ARouter treat this class as the loader for one group and fill that
 * group's routes on its own schedule.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * The atlas belongs to the caller and is only written here, never read or cleared, so entries
   * already in it under other keys stay. If a key computed below equals one already present,
   * Map.put replaces the older entry.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // After the class come path, group, a parameter-type map, priority and extra. Null attaches no
    // parameter-type map, -1 is the priority and Integer.MIN_VALUE is the extra value, the same
    // three for every route in this method.
    RouteMeta routeMeta$adapter0 = RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    // The key comes from its own StringLookup call rather than reusing the path given to build, so
    // key and path match only when both lookups return equal text. intern() gives one shared
    // String per distinct text.
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter0);
    RouteMeta routeMeta$adapter1 = RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastAssistantActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter1);
    RouteMeta routeMeta$adapter2 = RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastCompleteActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter2);
    RouteMeta routeMeta$adapter3 = RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastMessageActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter3);
    // Entries go in by the alphabetical order of the activities' simple class names. Order has no
    // effect on lookups except between equal keys, where the later put wins.
    RouteMeta routeMeta$adapter4 = RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter4);
    RouteMeta routeMeta$adapter5 = RouteMeta.build(RouteType.ACTIVITY, MeetingCreateActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter5);
    RouteMeta routeMeta$adapter6 = RouteMeta.build(RouteType.ACTIVITY, MeetingCreatedActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter6);
    RouteMeta routeMeta$adapter7 = RouteMeta.build(RouteType.ACTIVITY, MeetingHistoryActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter7);
    RouteMeta routeMeta$adapter8 = RouteMeta.build(RouteType.ACTIVITY, MeetingJoinActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter8);
    RouteMeta routeMeta$adapter9 = RouteMeta.build(RouteType.ACTIVITY, MeetingListActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter9);
    // This uses the same build-and-put pair as the routes above it, with only the destination
    // class changed.
    RouteMeta routeMeta$adapter10 = RouteMeta.build(RouteType.ACTIVITY, MeetingRoomActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter10);
    RouteMeta routeMeta$adapter11 = RouteMeta.build(RouteType.ACTIVITY, PersonDetailActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter11);
    RouteMeta routeMeta$adapter12 = RouteMeta.build(RouteType.ACTIVITY, SearchContactActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter12);
    RouteMeta routeMeta$adapter13 = RouteMeta.build(RouteType.ACTIVITY, SendVerifyActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter13);
    RouteMeta routeMeta$adapter14 = RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    // This last put leaves the atlas with fifteen new or replaced entries, or fewer if any keys
    // coincide.
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter14);
  }
}
