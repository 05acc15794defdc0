/* Stand-in for Bugly's scene/foreground listener type (outside code, not served): told scene changes and the app's foreground/background switches. */
package com.tencent.bugly.proguard;

public interface PluginListener {
    void handleScene(String scene);
    void onForeground();
    void onBackground();
}
