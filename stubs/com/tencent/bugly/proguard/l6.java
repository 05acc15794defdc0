/* Stand-in for Bugly's obfuscated class l6 (outside code, not served): the FD-leak listeners as one; tells each and gathers the extra files they name. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public class l6 implements y8 {
    private final List<y8> listeners;

    public l6(List<y8> listeners) { this.listeners = listeners; }

    @Override
    public void c(int type) {
        for (y8 l : listeners) l.c(type);
    }

    @Override
    public void a(int type, EventRecord record) {
        for (y8 l : listeners) l.a(type, record);
    }

    @Override
    public ArrayList<String> a(int fdType, int fdCount) {
        ArrayList<String> files = new ArrayList<>();
        for (y8 l : listeners) {
            ArrayList<String> more = l.a(fdType, fdCount);
            if (more != null) files.addAll(more);
        }
        return files;
    }
}
