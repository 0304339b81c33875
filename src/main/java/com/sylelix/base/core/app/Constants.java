/*
 * Non-instantiable holder for one shared request code constant.
 */
package com.sylelix.base.core.app;

public class Constants {

    public static final int REQUEST_CODE = 20423;

    private Constants(){

    }

}
