package com.zennerel.sdk.models.config;

/**
 * 分享配置参数，原样交给分享插件
 */
public class MergeShareConfig {
}
