/*
 * Only these two outcomes exist for IHttpCallback receivers.
 */
package com.garnelin.request.models;

/**
 * Outcome tag handed to IHttpCallback.
 */
public enum HttpCode {
    REQUEST_SUCCESS,
    REQUEST_FAILED
}
