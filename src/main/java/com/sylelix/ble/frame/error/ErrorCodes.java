package com.sylelix.ble.frame.error;

/**
 * @description Error codes returned by the utility service .
 */
public class ErrorCodes {

    /**
     * Device is not ready to accept this request (ex: error action)
     */
    public final static int ERROR_STATE = -6;
    /**
     * Received data does not pass verification, including missing fields,
     * incorrect length, and incorrect checksum
     */
    public final static int ERROR_DATA = -7;
    /**
     * Received data length error
     */
    public final static int ERROR_DATA_LENGTH = -71;
    /**
     * Unknown error
     */
    public final static int ERROR_UNKNOWN = -1;
    /**
     * Sub-process timed out
     */
    public final static int ERROR_TIMEOUT = -3;
    /**
     * Failed to write data to the device
     */
    public final static int ERROR_WRITE = -31;
    /**
     * Request failed due to device disconnection
     */
    public final static int ERROR_CONNECT = -4;
    /**
     * Device disconnection before the request
     */
    public final static int ERROR_CONNECT_LOST = -41;
    /**
     * Connection to the device timed out
     */
    public final static int ERROR_CONNECT_FAILED = -42;
    /**
     * Device is busy
     */
    public final static int ERROR_CONNECT_BUSY = -43;
    /**
     * Function input parameter error
     */
    public final static int ERROR_PARAM = -5;
    /**
     * Function successfully executed
     */
    public final static int SUCCESS = 0;
}
