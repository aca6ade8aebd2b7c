package com.syvonia.accessibility.error;

/**
 * Reports exceptions that the accessibility module catches.
 */
public class ExceptionReporter {

    public interface ExceptionListener {
        void postCatchedException(Throwable throwable);
    }
}
