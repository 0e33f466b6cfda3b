/*
 * Implemented by a screen that reacts to the two buttons of a status layout.
 */
package com.dianji.library.widget

/**
 * Clicks on the retry and refresh buttons of a status (error/empty) layout.
 */
interface OnStatusLayoutClickListener {
    fun onRetryClick()
    fun onRefreshClick()
}
