package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The root table that ARouter reads to find the route groups (arouter-compiler generates it in a Gradle build):
 * each group name, the first segment of its paths, maps to the group table in the build.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ouicore", ARouter$$Group$$ouicore.class);
    routes.put("group", ARouter$$Group$$group.class);
    routes.put("conversation", ARouter$$Group$$conversation.class);
    routes.put("base", ARouter$$Group$$base.class);
    routes.put("contact", ARouter$$Group$$contact.class);
    routes.put("CallingService", ARouter$$Group$$CallingService.class);
    routes.put("ConversationService", ARouter$$Group$$ConversationService.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}
