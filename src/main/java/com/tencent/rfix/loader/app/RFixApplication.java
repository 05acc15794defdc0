/*
 * Abstract application base that loads a patch while its base context is attached, then hands the
 * outcome to a handler class built by reflection. onBaseContextAttached starts timing, applies a
 * non-empty verifyKey, reports the start, runs performLoad, sets b_3 from the base class loader,
 * calls installHandler and reports the result. The order matters: installHandler loads every class
 * through b_3, so that field must be set first. Any failure along this path is rethrown as a
 * RuntimeException.
 */
package com.tencent.rfix.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.precheck.LoadReporter;
import com.tencent.rfix.loader.RFixLoader;
import com.tencent.rfix.loader.RFixLoader;
import com.tencent.rfix.loader.entity.RFixLoadResult;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.util.LoadStatus;
import com.tencent.rfix.loader.util.ProcessUtils;
import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.g;
import com.tencent.tinker.loader.shareutil.o;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class RFixApplication extends TinkerApplication {

    /**
     * Null from the one-argument constructor, so the verify step in onBaseContextAttached is
     * skipped unless a non-empty key is given.
     */
    private final String verifyKey;
    /**
     * Named class must have a public constructor taking (Application, RFixLoadResult);
     * installHandler builds it with this application and the load result.
     */
    private final String handlerClassName;

    public RFixApplication() {
        this(H7f96fc5e._se_v1("")
                .intern());
    }

    public RFixApplication(String handlerClassName) {
        this(handlerClassName, null);
    }

    public RFixApplication(String handlerClassName, String verifyKey) {
        // Tinker Config
        super(15, null, null, false, true);
        this.handlerClassName = handlerClassName;
        this.verifyKey = verifyKey;
    }

    protected RFixLoadResult performLoad(long attachStart, long applicationStart) {
        // Start CostTime
        LoadTracer.start(LoadStage.LOAD_PATCH);
        RFixLoadResult result;
        try {
            // If load or init throws, the error is logged and the catch builds a replacement
            // result that holds the exception.
            result = RFixLoader.load(this);
            RFixLoader.init(this);
        } catch (Throwable e) {
            RFixLog.e(H7f96fc5e._se_v1("")
                    .intern(), H7f96fc5e._se_v1("")
                    .intern(), e);
            result = new RFixLoadResult();
            result.errorCode = ((LoadStatus.Status) null).index;
            result.exception = e;
        }
        // Tinker Config
        result.retryCount = 15;
        result.forceLoad = false;
        // Tinker Fill
        if (result.intent == null) {
            result.intent = new Intent();
            g.a(result.intent, -20);
        }
        a_3 = result.intent;
        // Timestamp
        result.startTime = attachStart;
        result.endTime = applicationStart;
        // Stop CostTime
        LoadTracer.stop(LoadStage.LOAD_PATCH);
        // Read after stop, so the cost covers load, init and the result post-processing above.
        result.costTime = LoadTracer.costOf(LoadStage.LOAD_PATCH);
        return result;
    }

    protected void installHandler(Context base, String handlerClassName, RFixLoadResult result) {
        try {
            // The user handler is made first and becomes the single argument for the constructor
            // looked up below.
            Object[] constructorParams = new Object[] {
                    Class.forName(handlerClassName, false, b_3)
                            .getConstructor(Application.class, RFixLoadResult.class).newInstance(this, result)
            };
            Constructor<?> generateConstructor = Class.forName(H7f96fc5e._se_v1("")
                            .intern(), false, b_3)
                    .getConstructor(Class.forName(H7f96fc5e._se_v1("")
                            .intern(), false, b_3));
            generateConstructor.setAccessible(true);
            Handler handlerManager = (Handler)generateConstructor.newInstance(constructorParams);
            // The built Handler replaces the value of a TinkerApplication field that is looked up
            // by name, so the parent class then uses it.
            Field handler = TinkerApplication.class.getDeclaredField(H7f96fc5e._se_v1("")
                    .intern());
            handler.setAccessible(true);
            handler.set(this, handlerManager);
            // Called directly rather than sent, so message 1 with the base context runs on this
            // thread before the method returns.
            handlerManager.handleMessage(Message.obtain(handlerManager, 1, base));
        } catch (Throwable e) {
            throw new RuntimeException(H7f96fc5e._se_v1("")
                    .intern(), e);
        }
    }

    @Override
    protected void onBaseContextAttached(Context base, long applicationStart, long applicationCost) {
        try {
            // Start Cost Time
            LoadTracer.start(LoadStage.ATTACH_BASE_CONTEXT);
            LoadTracer.start(LoadStage.APPLICATION_START);
            // Verify Key
            if (!TextUtils.isEmpty(verifyKey)) {
                ProcessUtils.setCurrentProcessName(verifyKey);
                o.a(verifyKey);
            }
            // Report load start
            LoadReporter.reportStart(base);
            // Start Load
            RFixLoadResult result = performLoad(applicationStart, applicationCost);
            // Tinker Loader
            b_3 = base.getClassLoader();
            // Install Handler
            installHandler(base, handlerClassName, result);
            // Report load result
            LoadReporter.reportResult(base, result);
            // Stop Cost Time
            LoadTracer.stop(LoadStage.ATTACH_BASE_CONTEXT);
        } catch (Throwable e) {
            throw new RuntimeException(H7f96fc5e._se_v1("")
                    .intern(), e);
        }
    }
}
