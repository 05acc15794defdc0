/*
 * Registers two service implementations as PROVIDER routes, one for autowiring and one for
 * interceptors, in the providers map ARouter hands over. Each is built and then stored under a
 * looked-up key.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$arouterapi implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // PROVIDER marks the class as a service rather than a screen. The remaining arguments match
    // the activity routes: no parameter map, priority -1 and extra Integer.MIN_VALUE.
    RouteMeta routeMeta$adapter15 = RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    providers.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter15);
    RouteMeta routeMeta$adapter16 = RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, StringLookup._se_v1("")
				.intern(), StringLookup._se_v1("").intern(), null, -1, Integer.MIN_VALUE);
    // If this key equals the previous one, this put replaces the autowired entry.
    providers.put(StringLookup._se_v1("")
			.intern(), routeMeta$adapter16);
  }
}
