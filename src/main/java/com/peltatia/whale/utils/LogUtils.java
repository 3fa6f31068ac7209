/*
 * Keeps a logging API for the error, warning, info and verbose levels plus named content and
 * network text; callers still build the argument strings, which are then discarded.
 */
package com.peltatia.whale.utils;

// Logging is disabled: every method is a no-op.
public class LogUtils {

    private static final int mLogLevel = -1;

    public static void logE(String e) {
    }

    public static void logW(String e) {
    }

    public static void logI(String e) {
    }

    public static void logV(String e) {
    }

    public static void logE(Class c, String e) {
    }

    public static void logW(String c, String e) {
    }

    public static void logI(String c, String e) {
    }

    public static void logV(String c, String e) {
    }

    public static void logContent(String name, String content) {
    }

    public static void logContentE(String name, String content) {
    }

    public static void LoggerE(String dataReceived){
    }

    public static void Logger_NetWork(String content){
    }

}
