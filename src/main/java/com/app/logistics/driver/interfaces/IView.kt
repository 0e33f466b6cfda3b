/*
 * Contract for showing screen states: loading, content, empty, error and toast messages.
 */
package com.app.logistics.driver.interfaces

interface IView {
    fun showLoading()

    fun hideLoading()

    fun showContent()

    fun showEmpty()

    fun showError(exception: Exception)

    fun showToast(msg: String?)
}
