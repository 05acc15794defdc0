/** Stand-in for Tencent RAFT's key-value storage interface (outside code, not served), and its factory. */
package com.tencent.raft.standard.storage;

public interface IRStorage {
  long getLong(String key, long defaultValue);
  void putLong(String key, long value);
  String getString(String key, String defaultValue);
  void putString(String key, String value);
  void remove(String key);
  String[] allKeys();

  interface IRStorageFactory {
    IRStorage createIRStorage(String storageId);
  }
}
