package com.zennerel.sdk.interfaces.share;

/**
 * 分享回调
 */
public interface IShareCallback {
}
