/* Stand-in for Bugly's obfuscated class i5 (outside code, not served): a crash upload packet, the list of its crashes, written from j3/v3. */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public class i5 extends JceStruct {
    public ArrayList<h5> q;

    @Override
    public Object writeTo(JceOutputStream out) {
        if (q != null) out.writeObject(q, 0);
        return null;
    }
}
