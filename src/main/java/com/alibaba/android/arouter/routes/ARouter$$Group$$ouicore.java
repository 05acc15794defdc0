/*
 * Registers the scan activity as the only ACTIVITY route of its group, using the same
 * build-then-put step as the main group loader.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouicore.activity.ScanActivity;

import java.util.Map;

public class ARouter$$Group$$ouicore implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path and group come from separate lookups, with no parameter map, priority -1 and extra
    // Integer.MIN_VALUE.
    RouteMeta routeMeta$adapter0 = RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    atlas.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter0);
  }
}
