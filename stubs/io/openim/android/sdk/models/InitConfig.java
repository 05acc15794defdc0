/*
 * Stand-in for the OpenIM Android SDK (io.openim.android.sdk), written for this project from its
 * callers: the real client is native and talks to an IM server, this one keeps an in-process IM.
 * Settings of OpenIMClient.initSDK. The in-process IM keeps them for reference only (no network,
 * no files are written).
 */
package io.openim.android.sdk.models;

public class InitConfig {
    private String apiAddr;
    private String wsAddr;
    private String dataDir;
    private String logFilePath;
    private int logLevel = 6;
    private boolean isLogStandardOutput;

    public InitConfig() {
    }

    public InitConfig(String apiAddr, String wsAddr, String dataDir) {
        this.apiAddr = apiAddr;
        this.wsAddr = wsAddr;
        this.dataDir = dataDir;
    }

    public String getApiAddr() { return apiAddr; }
    public void setApiAddr(String v) { apiAddr = v; }
    public String getWsAddr() { return wsAddr; }
    public void setWsAddr(String v) { wsAddr = v; }
    public String getDataDir() { return dataDir; }
    public void setDataDir(String v) { dataDir = v; }
    public String getLogFilePath() { return logFilePath; }
    public void setLogFilePath(String v) { logFilePath = v; }
    public int getLogLevel() { return logLevel; }
    public void setLogLevel(int v) { logLevel = v; }
    public boolean isLogStandardOutput() { return isLogStandardOutput; }
    public void setLogStandardOutput(boolean v) { isLogStandardOutput = v; }
}
