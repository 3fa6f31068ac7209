/*
 * Event object with one public flag, mIsRefresh, that starts as false.
 */
package com.peltatia.whale.eventBus;

/**
 * 验证账户状态信息
 */

public class CheckAccountStatusBus {
    public boolean mIsRefresh = false;
}
