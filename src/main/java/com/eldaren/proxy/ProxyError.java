/*
 * Mutable code and message pair with public fields that stay unset until assigned.
 */
package com.eldaren.proxy;

/**
 * Status of a channel or platform call: code 1 means success.
 */
public class ProxyError {
    public int code;
    public String msg;

    public ProxyError() {
    }
}
