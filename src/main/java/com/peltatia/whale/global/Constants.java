/*
 * Holds app-wide constants: server hosts, currency codes, validation regexes, WeChat login
 * settings and fixed web page addresses. The web page addresses are opened in in-app web views.
 * Almost every value is a compile-time literal. HOST and WX_STATE_KEY are the exceptions, because
 * both are computed by method calls when the class initializes.
 */
package com.peltatia.whale.global;

import com.peltatia.whale.utils.RandomFileKeyUtils;

public class Constants {
    /**
     * 当前模式为是否测试模式
     * 但不测试时改为false
     */
    public static final boolean DEV_DEBUG = false;
    /**
     * 请求的地址
     */
    public static final String NET_TYPE = "https://rest.sample-host.example";
    /**
     * HOST is set by getHostIP, not by these three environment constants, so choosing an
     * environment means changing what getHostIP returns.
     */
    public static final String NET_DEV = "https://devrest.sample-host.example";
    public static final String NET_QA = "https://qarest.sample-host.example";
    public static final String NET_ONLINE = "https://rest.sample-host.example";
    /**
     * 服务器地址
     */
    public static final String HOST = getHostIP();
    /**
     * 加拿大
     */
    public static final String MONEY_CAN = "CAD";
    /**
     * 美国
     */
    public static final String MONEY_US = "USD";
    /**
     * 邮箱正则表达式
     */
    public static final String EMAIL_CHECK = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    /**
     * 手机正则表达式
     */
    public static final String PHONE_CHECK = "^1[34578]\\d{9}$";
    /**
     * Accepts 17 digits then a digit or the check letter X, or exactly 15 digits.
     */
    public static final String IDENTITY_CHECK = "(^\\d{17}[\\dXx]$)|(^\\d{15}$)";
    /**
     * 微信登录
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Computed once when the class initializes, then fixed for as long as the class stays loaded,
     * so every reader in the process gets the same value.
     */
    public static final String WX_STATE_KEY = RandomFileKeyUtils.getRandomFileKey();

    /**
     * Returns a fixed literal, so HOST never changes at runtime.
     */
    public static String getHostIP() {
        return "https://rest.sample-host.example";
    }

    /**
     * web_url单独处理的开始*********************************************
     */

    public static final String HELP_EXPLAIN_WEBVIEW = "https://cache.sample-host.example/portal/site/app/deposit";

    /**
     * Ends with a query separator so callers can append query parameters directly;
     * ME_EXPLAIN_WEBVIEW below is built the same way.
     */
    public static final String BUY_AGREEMENT_WEBVIEW = "https://cache.sample-host.example/portal/site/app/pagreement_ca?";

    public static final String ACCOUNT_AGREEMENT_WEBVIEW = "https://cache.sample-host.example/portal/site/app/agreement_ca";

    public static final String COMMON_QUESTION_WEBVIEW = "https://cache.sample-host.example/portal/site/app/faq";

    public static final String ACCOUNT_QUESTION_WEBVIEW = "https://cache.sample-host.example/portal/site/app/openaccount";

    public static final String ME_EXPLAIN_WEBVIEW = "https://cache.sample-host.example/portal/site/app/mydeposit?";

    public static final String ABOUT_WEBVIEW = "https://cache.sample-host.example/portal/site/app/about";

    /**
     * web_url单独处理的结束*********************************************
     */
}
