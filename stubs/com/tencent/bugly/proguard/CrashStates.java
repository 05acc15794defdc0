/* Stand-in for Bugly's ANR-handling stage enums (outside code, not served): the processing stages and attachment kinds whose ordinals NativeCrashManager hands to NativeCrashHandler; listed in the order the caller reaches them. */
package com.tencent.bugly.proguard;

public class CrashStates {
    public enum ProcessingState {
        STARTED, BEAN_CREATED, PROCESS_INFO_COLLECTED, DETAIL_STARTED, MAIN_STACK_COLLECTED, BASIC_INFO_SAVED,
        THREAD_DUMP_DONE
    }

    public enum AttachmentState { THREAD_DUMP, DUMP_FILE, NATIVE_LOG, OPERATION_LOG, ERROR_MESSAGE }
}
