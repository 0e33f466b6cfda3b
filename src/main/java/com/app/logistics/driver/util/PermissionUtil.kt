/*
 * Checks several runtime permissions in one call; all() is true for an empty array, so asking
 * about no permissions returns true.
 */
package com.app.logistics.driver.util

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object PermissionUtil {

    /**
     * True only when every permission in perms is granted.
     */
    fun hasAllPermissions(context: Context, perms: Array<String>): Boolean =
        perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
