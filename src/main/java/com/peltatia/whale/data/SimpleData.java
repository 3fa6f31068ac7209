/*
 * Sends each server call as a URL-encoded form post. Each public method names a path and its field
 * pairs, send() builds the form, and Data.post() sends it and routes the reply. The reply is
 * routed through the callback and caller values held at the moment it arrives, not at the moment
 * of the call. Changing either field while a request is in flight therefore moves its reply to the
 * new target.
 */
package com.peltatia.whale.data;

import okhttp3.FormBody;

/**
 * One request per object. Set callback and caller, then call a request method; the reply comes
 * back as a JSONObject to caller's public method named by callback, on the main thread.
 */
public class SimpleData extends Data {

    /**
     * Always asks for country CN. No method in this class asks for another country.
     */
    public void pcd() {
        send("master/pcd", "country", "CN");
    }

    /**
     * As in every method here, a null argument drops its field from the form instead of sending an
     * empty value.
     */
    public void login(String email, String password, String uuid, String model, String os, String version) {
        send("user/login", "email", email, "password", password, "uuid", uuid, "model", model, "os", os, "version", version);
    }

    /**
     * Sends no returns field. Calling the two-argument form with a null returns value sends
     * exactly the same form as this one.
     */
    public void listAccount(String token) {
        send("user/listAccount", "token", token);
    }

    /** Also asks for the account's return history (accounts[i].returns). */
    public void listAccount(String token, String returns) {
        send("user/listAccount", "token", token, "returns", returns);
    }

    public void changePassword(String token, String originalPwd, String newPwd) {
        send("user/changePassword", "token", token, "originalPwd", originalPwd, "newPwd", newPwd);
    }

    public void resetPassword(String email) {
        send("user/resetPassword", "email", email);
    }

    public void signup(String email, String password) {
        send("user/signup", "email", email, "password", password);
    }

    public void riskRating(String token, String a1, String a2, String a3, String a4, String a5, String a6) {
        send("user/riskRating", "token", token, "a1", a1, "a2", a2, "a3", a3, "a4", a4, "a5", a5, "a6", a6);
    }

    public void changeTransactionPassword(String token, String originalPwd, String newPwd) {
        send("user/changeTransactionPassword", "token", token, "originalPwd", originalPwd, "newPwd", newPwd);
    }

    public void resetTransactionPassword(String token, String idNumber) {
        send("user/resetTransactionPassword", "token", token, "idNumber", idNumber);
    }

    public void setTransactionPassword(String token, String idNumber, String password) {
        send("user/setTransactionPassword", "token", token, "idNumber", idNumber, "password", password);
    }

    public void setNickname(String token, String nickname) {
        send("user/setNickname", "token", token, "nickname", nickname);
    }

    /** Fund list "0" or "1". */
    public void list(String listId) {
        // The one-argument list goes to fund/list. The four-argument overload below goes to
        // request/list, so the argument count alone picks the endpoint.
        send("fund/list", "listId", listId);
    }

    public void detail(String fundId) {
        send("fund/detail", "fundId", fundId);
    }

    public void desc(String fundId) {
        send("fund/desc", "fundId", fundId);
    }

    /** The account's requests (buy, sell, withdrawal), one page of them. */
    public void list(String token, String type, String page, String size) {
        // The page and size values are passed through as the caller gives them, without any check.
        send("request/list", "token", token, "type", type, "page", page, "size", size);
    }

    /**
     * Cancel, buy, sell and withdraw each send a password field along with the token.
     */
    public void cancel(String token, String password, String requestId) {
        send("request/cancel", "token", token, "password", password, "requestId", requestId);
    }

    public void buyFund(String token, String password, String accountId, String fundId, String amount) {
        send("request/buy", "token", token, "password", password, "accountId", accountId, "fundId", fundId, "amount", amount);
    }

    public void sellFund(String token, String password, String accountId, String amount) {
        send("request/sell", "token", token, "password", password, "accountId", accountId, "amount", amount);
    }

    public void withdraw(String token, String password, String accountId, String currency, String bankType,
                         String bankName, String bankAccount, String swiftCode, String amount, String note) {
        // The pairs must stay in name and value order. An odd number of strings would make send()
        // read past the end of the array and throw.
        send("request/withdraw", "token", token, "password", password, "accountId", accountId, "currency", currency,
                "bankType", bankType, "bankName", bankName, "bankAccount", bankAccount, "swiftCode", swiftCode,
                "amount", amount, "note", note);
    }

    /** Name-value pairs as form fields; a null value is left out, as Retrofit does. */
    private void send(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Steps two at a time, from each name to its value. For example, the fields "a", "1", "b",
        // null give a form holding only a=1.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(fields[i], fields[i + 1]);
            }
        }
        // Posted asynchronously. This method returns before the reply arrives.
        post(path, form.build());
    }
}
