/*
 * Request body for Statuscheck, holding the order id to look up and the token; Gson omits either
 * one if it is left null.
 */
package com.evrevan.pojo;

/** A status check of one PAN order. */
public class PanSDKStatuscheck {

    private String pancardOrderId;
    private String token;

    public String getPancardOrderId() {
        return pancardOrderId;
    }

    public void setPancardOrderId(String pancardOrderId) {
        this.pancardOrderId = pancardOrderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
