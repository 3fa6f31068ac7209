package com.peltatia.whale.bean;

/**
 * Response of the change-password request. It carries only code and message.
 */
public class ChangePasswordBean extends BaseBean {
}
