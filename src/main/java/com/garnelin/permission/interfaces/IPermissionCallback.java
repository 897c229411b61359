package com.garnelin.permission.interfaces;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface IPermissionCallback {

    /**
     * 所有权限都已授权
     */
    void onPermissionsAccess();

    /**
     * 有权限被拒绝
     *
     * @param deniedPermissionsList 被拒绝的权限列表
     */
    void onPermissionsRefused(List<String> deniedPermissionsList);
}
