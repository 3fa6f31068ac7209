/*
 * Profile part of the account listing as the WeChat login reads it: the nickname, whether a
 * password is set, and the email. It has only getters.
 */
package com.peltatia.whale.bean;

/**
 * 微信账户详细数据 (the same user/listAccount reply, read by the WeChat login).
 */
public class WeiXInLoginBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private boolean hasPassword;
        private String email;

        /**
         * The getter is spelled getNickName with a capital N, while the field is nickname.
         */
        public String getNickName() {
            return nickname;
        }

        public boolean isHasPassword() {
            return hasPassword;
        }

        public String getEmail() {
            return email;
        }
    }
}
