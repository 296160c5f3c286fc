/*
 * One of these three is called for each answer the permission helper delivers.
 */
package com.lanleria.hdvideoplayer.permissionhelper;

/**
 * The answer to ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult {
    void permissionGranted();

    /**
     * Refused, and the system would still ask again.
     */
    void permissionDenied();

    /**
     * Refused for good: only the system settings can grant it now.
     */
    void permissionForeverDenied();
}
