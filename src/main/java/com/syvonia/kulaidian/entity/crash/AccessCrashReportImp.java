/*
 * Passes each exception reported through ExceptionReporter's listener on to Bugly's
 * CrashReport.postCatchedException.
 */
package com.syvonia.kulaidian.entity.crash;

import com.tencent.bugly.crashreport.CrashReport;
import com.syvonia.accessibility.error.ExceptionReporter;

public class AccessCrashReportImp implements ExceptionReporter.ExceptionListener{
    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }
}
