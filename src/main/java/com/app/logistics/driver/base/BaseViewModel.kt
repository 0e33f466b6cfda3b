/*
 * Holds an optional IView set by attachView and cleared by detachView. showLoading, hideLoading
 * and showToast forward to that view and do nothing while none is attached.
 */
package com.app.logistics.driver.base

import android.util.Log

import androidx.lifecycle.ViewModel

import com.app.logistics.driver.interfaces.IView

open class BaseViewModel : ViewModel() {
    private var iView: IView? = null

    fun attachView(iView: IView) {
        this.iView = iView
    }

    fun detachView() {
        iView = null
    }

    fun showLoading() {
        iView?.showLoading()
    }

    fun hideLoading() {
        iView?.hideLoading()
    }

    fun showToast(msg: String?) {
        Log.e("TAG", "vm showToast: $msg--$iView")
        iView?.showToast(msg)
    }
}
