package com.ixnotix.sourceproducingpass.api.model;

/**
 * Data of a successful sign-in: the server's session id.
 */
public class LoginSuccessBean {
    /**
     * Named as the JSON key, so Gson fills it by field name.
     */
    private String session_id;

    public String getSession_id() {
        return session_id;
    }
}
