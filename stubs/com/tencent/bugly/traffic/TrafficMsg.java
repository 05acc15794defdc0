/* Stand-in for the SDK's traffic record (outside code, not served): one host's sent and received bytes with the collect type, app state, network and time, written from TrafficReporter. */
package com.tencent.bugly.traffic;

public class TrafficMsg {
    public String mCollectType = "";
    public String mHost = "";
    public int mFore;
    public int mNet;
    public long mTx;
    public long mRx;
    public long mTime;
}
