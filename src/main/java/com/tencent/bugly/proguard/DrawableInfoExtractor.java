/*
 * Uses reflection to reach into one drawable wrapper class and its state class, both looked up by
 * name when the class loads, and reports the intrinsic size of one child drawable. The static
 * block resolves both classes, a public no-argument method on the wrapper and two array fields on
 * the state class. If any lookup fails, a warning is logged and every handle not yet assigned
 * stays null. extractFromWrapper calls that method to unwrap the drawable and hands the result to
 * extractFromState, which reads the arrays. extractInfo always returns null.
 */
package com.tencent.bugly.proguard;

import android.graphics.drawable.Drawable;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DrawableInfoExtractor extends DrawableInfoExtractorBase {
   public static final String EMPTY = "";
   public static final int ORDINAL_0 = 0;
   public static final int ORDINAL_1 = 1;
   public static final int ORDINAL_2 = 2;
   public static final int ORDINAL_3 = 3;
   public static final int ORDINAL_4 = 4;
   public static final int ORDINAL_5 = 5;
   public static final int ORDINAL_6 = 6;
   /**
    * These five handles are shared by all instances and written only by the static block.
    */
   public static Class<?> wrapperClass;
   public static Class<?> stateClass;
   public static Method getCurrentMethod;
   public static Field childFlagsField;
   public static Field childDrawablesField;

   static {
      try {
         wrapperClass = Class.forName(StringLookup._se_v1("").intern());
         stateClass = Class.forName(StringLookup._se_v1("").intern());
         (getCurrentMethod = wrapperClass.getMethod(StringLookup._se_v1("").intern(), (Class[])null)).setAccessible(true);
         (childFlagsField = stateClass.getDeclaredField(StringLookup._se_v1("").intern())).setAccessible(true);
         (childDrawablesField = stateClass.getDeclaredField(StringLookup._se_v1("").intern())).setAccessible(true);
      } catch (Throwable error) {
         String message = StringLookup._se_v1("").intern();
         String[] args = new String[]{message, error.toString()};
         Logger.INSTANCE.w(args);
      }

   }

   @Override
   public DrawableInfo extractFromWrapper(Drawable drawable) {
      // Only an exact class match passes, so subclasses are rejected. If the class lookup failed,
      // wrapperClass is null, the comparison is false, and the method returns null.
      if(drawable != null && drawable.getClass() == wrapperClass) {
         try {
            // The unwrapped result replaces the parameter; it must itself be exactly the state
            // class to continue.
            drawable = (Drawable)getCurrentMethod.invoke(drawable, new Object[0]);
            if(drawable != null && drawable.getClass() == stateClass) {
               return this.extractFromState(drawable);
            }
         } catch (Throwable error) {
            String message = StringLookup._se_v1("").intern();
            String[] args = new String[]{message, error.toString()};
            Logger.INSTANCE.w(args);
         }
      }

      return null;
   }

   public final DrawableInfo extractFromState(Object o) {
      try {
         boolean[] childFlags = (boolean[])childFlagsField.get(o);
         Drawable[] childDrawables = (Drawable[])childDrawablesField.get(o);
         // Both arrays must exist, be the same length and hold at least six entries, even though
         // only index 2 is read.
         if(childFlags == null || childDrawables == null || childFlags.length != childDrawables.length || childDrawables.length < 6) {
            return null;
         }

         Drawable currentDrawable = childDrawables[2];
         // Example: flag 2 is true and child 2 is 48 by 32 pixels, so the result is
         // DrawableInfo(1, 48, 32, 0L). A false flag or a null child falls through to null.
         if(childFlags[2] && currentDrawable != null) {
            return new DrawableInfo(1, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight(), 0L);
         }
      } catch (Throwable error) {
         String message = StringLookup._se_v1("").intern();
         String[] args = new String[]{message, error.toString()};
         Logger.INSTANCE.w(args);
      }

      return null;
   }

   /**
    * Always returns null; only the wrapper path yields results.
    */
   @Override
   public DrawableInfo extractInfo(Drawable drawable) {
      return null;
   }
}
