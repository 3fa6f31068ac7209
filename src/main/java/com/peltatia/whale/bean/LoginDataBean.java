/*
 * Reply of the account listing for an email login. It holds the user's profile flags, an unread
 * message count and a list of accounts, and each account has its balances, returns and a map of
 * errors. There are only getters, so nothing here changes a value after the reply is read.
 */
package com.peltatia.whale.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 邮箱账户详细数据 (user/listAccount).
 */
public class LoginDataBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean hasTransactionPassword;
        private String nickname;
        private String fullName;
        private boolean loginByWechat;
        private int unreadMessageCount;
        private List<AccountsBean> accounts;

        public boolean isHasTransactionPassword() {
            return hasTransactionPassword;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFullName() {
            return fullName;
        }

        /**
         * Unlike the other boolean in this class, this one is read through a get-prefixed getter
         * rather than an is-prefixed one.
         */
        public boolean getLoginByWechat() {
            return loginByWechat;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        /**
         * One account of the user. The list can hold several, each with its own id, type, status
         * and currency.
         */
        public static class AccountsBean {
            private String id;
            private String type;
            private String status;
            private String currency;
            private String notes;
            /**
             * The amounts and returns are held as double. Model.AccountData keeps the same values
             * in String fields, so copying them there needs a conversion to text.
             */
            private double ibBalance;
            private double ibNetLiquidity;
            private double availableCash;
            private double totalReturn;
            private double totalReturnRate;
            /**
             * Error texts keyed by name. Model.AccountData has an mErrorHashMap of the same
             * HashMap<String, String> type that can take this map as it is.
             */
            private HashMap<String, String> errors;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getStatus() {
                return status;
            }

            public String getCurrency() {
                return currency;
            }

            public String getNotes() {
                return notes;
            }

            public double getIbBalance() {
                return ibBalance;
            }

            public double getIbNetLiquidity() {
                return ibNetLiquidity;
            }

            public double getAvailableCash() {
                return availableCash;
            }

            public double getTotalReturn() {
                return totalReturn;
            }

            public double getTotalReturnRate() {
                return totalReturnRate;
            }

            public HashMap<String, String> getErrors() {
                return errors;
            }
        }
    }
}
