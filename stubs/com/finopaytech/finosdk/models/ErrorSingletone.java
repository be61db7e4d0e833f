// Stand-in for the Fino SDK's holder of the last transaction error: getFreshInstance starts a new, empty one.
package com.finopaytech.finosdk.models;

public class ErrorSingletone {

    private static ErrorSingletone instance;

    private ErrorSingletone() {
    }

    /**
     * Drops the holder kept from the last transaction and returns a new one.
     */
    public static synchronized ErrorSingletone getFreshInstance() {
        instance = new ErrorSingletone();
        return instance;
    }
}
