/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Online status of a user: status 1 online, 0 offline.
 */

package io.openim.android.sdk.models;

import java.util.List;

public class UsersOnlineStatus {
    private String userID;
    private int status;
    private List<Integer> platformIDs;

    public UsersOnlineStatus() {
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String v) {
        this.userID = v;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int v) {
        this.status = v;
    }

    public List<Integer> getPlatformIDs() {
        return platformIDs;
    }

    public void setPlatformIDs(List<Integer> v) {
        this.platformIDs = v;
    }

}
