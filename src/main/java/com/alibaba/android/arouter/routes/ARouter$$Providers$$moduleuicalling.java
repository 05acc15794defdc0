/*
 * Registers the calling service implementation as the only PROVIDER route from the calling module,
 * added to the shared providers map.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import io.openim.android.ouicalling.CallingServiceImp;

import java.util.Map;

public class ARouter$$Providers$$moduleuicalling implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The route is built with the usual path and group lookups and no parameter-type map, then
    // stored under its own key.
    RouteMeta routeMeta$adapter0 = RouteMeta.build(RouteType.PROVIDER, CallingServiceImp.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    providers.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter0);
  }
}
