package com.peltatia.whale.bean;

/**
 * 绑定邮箱返回的实体类。
 */

public class BindEmailBean extends BaseBean {
}
