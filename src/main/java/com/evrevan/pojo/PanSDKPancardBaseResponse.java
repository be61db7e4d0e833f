package com.evrevan.pojo;

/** The answer to a PAN application: statusCode "1" and in message the data for the e-KYC app. */
public class PanSDKPancardBaseResponse {

    private String statusCode;
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
