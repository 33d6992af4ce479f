/*
 * Stands in for FastBle's BleException (com.clj.fastble), which no registry here serves:
 * why a connect, notify or write failed. Callers compare getDescription() with the library's texts.
 */
package com.clj.fastble.exception;

public class BleException {

    public static final int ERROR_CODE_TIMER_OUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
