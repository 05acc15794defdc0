/* Stand-in for Bugly's BeanConverter (outside code, not served): makes the beans MonitorFacade uploads. A user record's type, time and process go over; a crash bean's fields are obfuscated and none of ReportRecord's is known to match, so it starts empty. */
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

public class BeanConverter {
    public static CrashDetailBean toCrashDetailBean(ReportRecord record) {
        return new CrashDetailBean();
    }

    public static UserInfoBean toUserInfoBean(UserRecord record) {
        UserInfoBean bean = new UserInfoBean();
        bean.type = record.type;
        bean.recordTime = record.time;
        bean.processName = record.processName;
        return bean;
    }
}
