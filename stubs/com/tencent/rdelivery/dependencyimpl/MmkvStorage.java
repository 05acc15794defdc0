/** Stand-in for RDelivery's MMKV storage (outside code, not served): one MMKV store per storage id. */
package com.tencent.rdelivery.dependencyimpl;

import com.tencent.mmkv.MMKV;
import com.tencent.raft.standard.storage.IRStorage;

public class MmkvStorage implements IRStorage {
  private final MMKV mmkv;

  public MmkvStorage(String storageId) { mmkv = MMKV.mmkvWithID(storageId, MMKV.MULTI_PROCESS_MODE); }

  public long getLong(String key, long defaultValue) { return mmkv.decodeLong(key, defaultValue); }
  public void putLong(String key, long value) { mmkv.encode(key, value); }
  public String getString(String key, String defaultValue) { return mmkv.decodeString(key, defaultValue); }
  public void putString(String key, String value) { mmkv.encode(key, value); }
  public void remove(String key) { mmkv.removeValueForKey(key); }
  public String[] allKeys() { return mmkv.allKeys(); }

  public static class MmkvStorageFactory implements IRStorage.IRStorageFactory {
    public IRStorage createIRStorage(String storageId) { return new MmkvStorage(storageId); }
  }
}
