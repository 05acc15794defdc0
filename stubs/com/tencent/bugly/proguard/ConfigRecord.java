/* Stand-in for the config record that ConfigFetcher and PreferenceStore keep (outside code, not served): the request's user info, the server's response and whether it carried data. */
package com.tencent.bugly.proguard;

public class ConfigRecord {
    public final ConfigRequestParams userInfo = new ConfigRequestParams();
    public final ServerResponse serverResponse = new ServerResponse();
    public boolean serverDataPresent;

    public ConfigRecord() {
    }

    public ConfigRecord(ConfigRequestParams info, ServerResponse response, boolean serverDataPresent) {
        userInfo.copyFrom(info);
        if (response != null) serverResponse.copyFrom(response);
        this.serverDataPresent = serverDataPresent;
    }

    public ServerResponse getServerResponse() { return serverResponse; }
    public ConfigRequestParams getUserInfo() { return userInfo; }
    public boolean isServerDataPresent() { return serverDataPresent; }
    public boolean isOutdated(ConfigRequestParams params) { return params != null && userInfo.isChanged(params); }
}
