package com.peltatia.whale.eventBus;

/**
 * 是否有未读消息通知
 * 发送未读和已读消息通知
 */

public class UnreadNewsBus {
}
