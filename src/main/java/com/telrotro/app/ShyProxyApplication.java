/*
 * Application subclass that passes a looked-up string and null to the RFixApplication constructor.
 */
package com.telrotro.app;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.app.RFixApplication;

/**
 * 使用代理Application
 */
public class ShyProxyApplication extends RFixApplication {
    public ShyProxyApplication() {
        super(StringLookup._se_v1("").intern(), null);
    }
}
