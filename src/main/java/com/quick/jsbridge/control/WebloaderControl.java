package com.quick.jsbridge.control;

public class WebloaderControl {

    /** Request code of the native screens a loaded URL is handed to. */
    public static int INTENT_REQUEST_CODE = 4096;
}
