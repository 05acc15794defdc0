/**
 * Stand-in for RFix's class-loader injector (outside code, not served): adds a native-library directory to a
 * BaseDexClassLoader's path list (DexPathList.addNativePath); other class loaders are left as they are.
 */
package com.tencent.rfix.loader.injector;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

public class ClassLoaderInjector {
  public static void inject(ClassLoader loader, File libDir)
      throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
    for (Class<?> c = loader.getClass(); c != null; c = c.getSuperclass()) {
      if ("dalvik.system.BaseDexClassLoader".equals(c.getName())) {
        Field field = c.getDeclaredField("pathList");
        field.setAccessible(true);
        Object pathList = field.get(loader);
        pathList.getClass().getMethod("addNativePath", Collection.class)
            .invoke(pathList, Collections.singletonList(libDir.getAbsolutePath()));
        return;
      }
    }
  }
}
