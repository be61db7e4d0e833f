package com.evrevan.pojo;

/** The status of a PAN order: statusCode 1 and the status in message. */
public class PanSDKStatuscheckResponse {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
