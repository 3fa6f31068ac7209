package com.peltatia.whale.bean;

/**
 * 验证邮箱返回的实体类。
 */

public class VerificationEmailBean extends BaseBean {
}
