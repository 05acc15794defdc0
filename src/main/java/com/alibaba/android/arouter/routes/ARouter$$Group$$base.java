/*
 * Registers one ACTIVITY route whose destination is SingleInfoModifyActivity, so navigation by the
 * stored path starts that screen through the router.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringLookup;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import io.openim.android.ouicore.activity.SingleInfoModifyActivity;

import java.util.Map;

public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The ACTIVITY type makes the router launch the class with an Intent rather than create an
    // instance of it.
    atlas.put(StringLookup._se_v1("")
            .intern(), RouteMeta.build(RouteType.ACTIVITY, SingleInfoModifyActivity.class,StringLookup._se_v1("")
            .intern(),StringLookup._se_v1("")
            .intern(),null,-1,Integer.MIN_VALUE));
  }
}
