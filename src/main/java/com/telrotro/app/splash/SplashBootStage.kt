/*
 * Names the stages the splash screen passes through, from waiting on SDK init to going to login or
 * home.
 */
package com.telrotro.app.splash

/** 启动页所处阶段：决定进度文案、看门狗超时与卡住时的错误码（见 [SplashBootNotice]）。 */
internal enum class SplashBootStage {
    WaitingSdkInit,
    MonitorNotRunning,
    Connecting,
    AutoLogin,
    LoadConversations,
    GoingLogin,
    GoingHome,
}
