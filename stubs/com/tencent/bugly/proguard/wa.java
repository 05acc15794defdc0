/* Stand-in for the SDK's link-data cache interface (outside code, not served). */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public interface wa {
    ArrayList<va> loadFromDB(String launchID, String processLaunchID);

    boolean saveToDB(va linkData);
}
