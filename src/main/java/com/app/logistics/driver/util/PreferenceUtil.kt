/*
 * Reads the liveness action order from private preferences as comma-separated numbers, falling
 * back to a fixed order.
 */
package com.app.logistics.driver.util

import android.content.Context

import com.app.logistics.driver.LogisticsApp

object PreferenceUtil {

    private const val PREFERENCE_NAME = "logistics_preference"
    private const val KEY_SEQUENCE = "liveness_sequence"

    /**
     * 活体检测动作序列：0 眨眼，1 张嘴，2 点头，3 摇头。
     */
    private const val DEFAULT_SEQUENCE = "0,1,2,3"

    /**
     * The sequence is kept as a comma-separated string; without the application or a stored
     * value the default is used.
     */
    fun getSequence(): IntArray {
        val sequence = LogisticsApp.application
            ?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            ?.getString(KEY_SEQUENCE, DEFAULT_SEQUENCE) ?: DEFAULT_SEQUENCE
        // Entries are trimmed, so "2, 0" gives [2, 0]. An empty or non-numeric entry makes toInt
        // throw a NumberFormatException.
        return sequence.split(",").map { it.trim().toInt() }.toIntArray()
    }
}
