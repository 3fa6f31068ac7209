package com.peltatia.whale.bean;

/**
 * Response of the login request: data is the session token.
 */
public class LoginTokenBean extends BaseBean {

    /**
     * The session token, later passed as the token field of SimpleData's requests.
     */
    private String data;

    public String getData() {
        return data;
    }
}
