/**
 * Stand-in for RFix's stored-record base (outside code, not served): a named record kept in the tree's
 * PropertiesStore (a properties file under the app's data dir, file-locked when shared between processes). The
 * constructor loads it (load -> restore reads the file, then onLoad); save -> onSave writes it. Subclasses read
 * and write their fields through prefs/store/preferences, which are the same store.
 */
package com.tencent.rfix.loader.prefs;

import android.content.Context;

public class BaseStore {
  protected final String storeKey;
  protected final ConfigStore store;
  protected final ConfigStore prefs;
  protected final ConfigStore preferences;
  private final boolean multiProcess;

  public BaseStore(Context context, String name) { this(context, name, false); }

  public BaseStore(Context context, String name, boolean multiProcess, boolean autoLoad) {
    this(context, name, multiProcess);
  }

  public BaseStore(Context context, String name, boolean multiProcess) {
    this.storeKey = name;
    this.multiProcess = multiProcess;
    this.store = this.prefs = this.preferences = new PropertiesStore(context, name);
    load();
  }

  public void load() {
    restore();
    onLoad();
  }

  public void restore() { store.load(multiProcess); }

  public void onLoad() {}

  public void save() { onSave(); }

  public void onSave() { store.save(multiProcess); }

  public void clear() { store.delete(multiProcess); }
}
