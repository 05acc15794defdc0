/* Stand-in for the config record that ConfigFetcher and PreferenceStore keep (outside code, not served): the request's user info, the server's response and whether it carried data. */
package com.tencent.bugly.proguard;

public class ConfigRecord {
    public final UserInfo2 userInfo = new UserInfo2();
    public final ServerResponse serverResponse = new ServerResponse();
    public boolean serverDataPresent;

    public ConfigRecord() {
    }

    public ConfigRecord(UserInfo2 info, ServerResponse response, boolean serverDataPresent) {
        userInfo.copyFrom(info);
        if (response != null) serverResponse.copyFrom(response);
        this.serverDataPresent = serverDataPresent;
    }

    public ServerResponse getServerResponse() { return serverResponse; }
    public UserInfo2 getUserInfo() { return userInfo; }
    public boolean isServerDataPresent() { return serverDataPresent; }
    public boolean isOutdated(UserInfo2 params) { return params != null && userInfo.isChanged(params); }
}
