/*
 * Reply of getSDGenerateAuthToken; Gson fills the top-level fields and the nested Data by
 * reflection.
 */
package com.evrevan.pojo;

/** The agent's token and which e-KYC modes the service offers. */
public class PanSDKTokenResponse {

    /**
     * A string here, unlike the int statusCode of the status reply, so it must be compared as text
     * with equals.
     */
    private String statusCode;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Has no setters or constructor, so Gson writes its fields directly, and a flag missing from
     * the reply stays false.
     */
    public static class Data {

        private String token;
        private boolean ekycdocUp;
        private boolean adharEKYCPhoto;

        public String getToken() {
            return token;
        }

        public boolean getEkycdocUp() {
            return ekycdocUp;
        }

        public boolean getAdharEKYCPhoto() {
            return adharEKYCPhoto;
        }
    }
}
