/** Stand-in for RFix's listener registry (outside code, not served): hands each event to every listener added. */
package com.tencent.rfix.lib.listener;

import com.tencent.rfix.lib.RFixListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager {
  private final List<RFixListener> listeners = new CopyOnWriteArrayList<>();

  public void add(RFixListener listener) { if (listener != null) listeners.add(listener); }
  public void remove(RFixListener listener) { listeners.remove(listener); }
  public void dispatch(int type, int code, Object event) { for (RFixListener l : listeners) l.onEvent(type, code, event); }
  public void dispatchEvent(int type, int code, Object event) { dispatch(type, code, event); }
}
