/*
 * Event object that carries a WeChat login outcome in mLoginResult, which is false by default.
 */
package com.peltatia.whale.eventBus;

/**
 * 登录weixin成功进行刷新
 */

public class WeiXinBus {

    public boolean mLoginResult = false;
}
