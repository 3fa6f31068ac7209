package com.peltatia.whale.bean;

/**
 * 消息详情查看返回的实体类。
 */

public class NewsDetailBean extends BaseBean {
}
