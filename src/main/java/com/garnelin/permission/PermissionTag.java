package com.garnelin.permission;

/**
 * 权限方面的标志接口
 */
public interface PermissionTag {
}
