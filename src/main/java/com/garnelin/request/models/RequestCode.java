/*
 * JsonUrlRequest sends REQUEST_SUCCESS only with onSuccess and REQUEST_FAILED only with onFailed.
 */
package com.garnelin.request.models;

/**
 * Outcome tag handed to IRequestCallback: success when the server answered code 1, failed for
 * any other code or a transport error.
 */
public enum RequestCode {
    REQUEST_SUCCESS,
    REQUEST_FAILED
}
