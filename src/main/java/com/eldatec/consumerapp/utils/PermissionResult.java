/*
 * Callback for the three outcomes of a permission request: granted, denied, or denied for good.
 */
package com.eldatec.consumerapp.utils;

public interface PermissionResult {
    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
