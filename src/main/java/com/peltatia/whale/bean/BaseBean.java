package com.peltatia.whale.bean;

/**
 * 所有实体类的的基类，用于接收code和message字段，从而确定接口请求成功或者失败与否。
 */
public class BaseBean {
    /**
     * Result code of a request. The callers here treat 0 as success.
     */
    public int code;
    public String message;
}
