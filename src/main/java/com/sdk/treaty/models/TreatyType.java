package com.sdk.treaty.models;

/**
 * 协议类型
 */
public enum TreatyType {
    /**
     * 平台用户协议
     */
    USER_TREATY,
    /**
     * 平台隐私协议
     */
    USER_PRIVACY,
    /**
     * 平台虚拟货币/道具的使用细则
     */
    VIRTUAL_CURRENCY
}
