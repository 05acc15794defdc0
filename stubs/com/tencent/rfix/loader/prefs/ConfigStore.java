/**
 * Stand-in for RFix's key-value store interface (outside code, not served): the typed accessors that the tree's
 * PropertiesStore implements, plus the generic get/put and the reset mark that BaseStore's subclasses call.
 */
package com.tencent.rfix.loader.prefs;

public interface ConfigStore {
  int getInt(String key, int defaultValue);
  long getLong(String key, long defaultValue);
  String getString(String key, String defaultValue);
  boolean getBoolean(String key, boolean defaultValue);
  void putInt(String key, int value);
  void putLong(String key, long value);
  void putString(String key, String value);
  void putBoolean(String key, boolean value);
  void remove(String key);
  void load(boolean safeModel);
  void save(boolean safeModel);
  boolean delete(boolean safeModel);

  default int get(String key, int defaultValue) { return getInt(key, defaultValue); }
  default String get(String key, String defaultValue) { return getString(key, defaultValue); }
  default boolean get(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
  default void put(String key, int value) { putInt(key, value); }
  default void put(String key, String value) { putString(key, value); }
  default void put(String key, boolean value) { putBoolean(key, value); }
  default boolean isReset(String key) { return getBoolean(key + ".reset", false); }
  default void markReset(String key) { putBoolean(key + ".reset", true); }
}
