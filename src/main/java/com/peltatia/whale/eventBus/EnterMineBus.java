/*
 * Event object with two public flags, mFinish and mEnterMine, both false until the sender sets
 * them.
 */
package com.peltatia.whale.eventBus;

/**
 * 登录和注销后通知fragment进行刷新
 */
public class EnterMineBus {
    public boolean mFinish = false;

    public boolean mEnterMine = false;
}
