package com.peltatia.whale.bean;

/**
 * Response of the open-account request. It carries only code and message.
 */
public class CanadaOpenAccountBean extends BaseBean {
}
