package com.telrotro.app;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.app.RFixProxyApplication;

/**
 * 使用代理Application
 */
public class ShyProxyApplication extends RFixProxyApplication {
    public ShyProxyApplication() {
        super(StringLookup._se_v1("").intern(), null);
    }
}
