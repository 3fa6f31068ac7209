package com.peltatia.whale.bean;

/**
 * Response of the logout request. It carries only code and message.
 */
public class LogoutBean extends BaseBean {
}
