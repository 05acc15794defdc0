/*
 * Takes one module switch config and pushes it into the crash module, the error reporter and the
 * launch state singleton, in that order. The two apply methods each catch and log any throwable,
 * so a failure in the first does not stop the second.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.Logger;

public final class CrashStrategyApplier
{
    public static final String EMPTY_STRING = "";

    public void dispatch(final ModuleSwitchConfig moduleSwitchConfig)
    {
        CrashModule.getInstance().setSwitch(moduleSwitchConfig.getLimit());
        ErrorReporter.getInstance().applyConfig(moduleSwitchConfig.getReporterConfig());
        this.applyPrimaryConfig(moduleSwitchConfig);
        this.applySecondaryConfig(moduleSwitchConfig);
    }

    public final void applyPrimaryConfig(final ModuleSwitchConfig moduleSwitchConfig)
    {
        try
        {
            if (moduleSwitchConfig.isEnabled())
            {
                LaunchStateManager.InstanceHolder.getInstance().updateFlag(true);
            }
            else
            {
                LaunchStateManager.InstanceHolder.getInstance().updateFlag(false);
            }
        }
        catch (final Throwable t)
        {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), ExceptionFormatter.format(StringLookup._se_v1("").intern(), t));
        }
    }

    public final void applySecondaryConfig(final ModuleSwitchConfig moduleSwitchConfig)
    {
        try
        {
            final LaunchStateManager launchStateManager = LaunchStateManager.InstanceHolder.getInstance();
            if (moduleSwitchConfig.launchCheckEnabled)
            {
                // Because of short-circuiting, checkAndIncrementCount runs only when the config is
                // enabled, so the count is not advanced for a disabled config. For example, with
                // the check on and the config enabled, a false result from the count check gives
                // saveFlag(false) then applyFlag(true); with the config disabled, saveFlag is
                // skipped and the result is still applyFlag(true).
                if (moduleSwitchConfig.isEnabled() && launchStateManager.checkAndIncrementCount())
                {
                    launchStateManager.applyFlag(false);
                }
                else
                {
                    if (moduleSwitchConfig.isEnabled())
                    {
                        launchStateManager.saveFlag(false);
                    }
                    launchStateManager.applyFlag(true);
                }
            }
            else
            {
                // With the launch check off, the flag applied is false whatever isEnabled()
                // returns.
                launchStateManager.applyFlag(false);
            }
        }
        catch (final Throwable t)
        {
            Logger.INSTANCE.e(StringLookup._se_v1("").intern(), ExceptionFormatter.format(StringLookup._se_v1("").intern(), t));
        }
    }
}
