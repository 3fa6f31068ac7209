/*
 * Single-method callback, so it can be given as a lambda or an anonymous class.
 */
package com.peltatia.whale.global;

public interface OnPasswordInputFinish {
    /** 输入完毕 */
    void inputFinish();
}
