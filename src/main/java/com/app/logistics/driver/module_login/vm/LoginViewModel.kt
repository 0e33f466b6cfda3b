/*
 * Turns each form action into one server call through request, which shows loading, runs the call
 * via RetrofitHelper and toasts any error. Every kind of login ends in onLogin, which stores the
 * answer and sets loginStatusData so observers can move on. A successfully sent code starts a
 * per-second countdown, and onCleared disposes it.
 */
package com.app.logistics.driver.module_login.vm

import androidx.lifecycle.MutableLiveData
import com.app.logistics.driver.base.BaseViewModel
import com.app.logistics.driver.model.LoginInfoModel
import com.app.logistics.driver.net.Api
import com.app.logistics.driver.net.RetrofitHelper
import com.app.logistics.driver.util.GET_CODE_INTERVAL
import com.app.logistics.driver.util.LoginInfoUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Shared by the login activity and its fragments: logins, verification code and password reset.
 */
class LoginViewModel : BaseViewModel() {
    val verificationEnabledData = MutableLiveData<Boolean>()
    val titleLiveData = MutableLiveData<String>()
    val loginStatusData = MutableLiveData<Boolean>()
    val setPwdData = MutableLiveData<Boolean>()

    /**
     * Seconds left before another code may be asked for; 0 when it may.
     */
    val codeCountDownData = MutableLiveData<Int>()
    private var countDown: Disposable? = null

    fun sendCode(phone: String) {
        // The countdown starts only after the server accepts the request; a failed send leaves
        // codeCountDownData unchanged.
        request(Api.get().sendCode(phone)) { startCountDown() }
    }

    fun loginByCode(phone: String, code: String) {
        request(Api.get().loginByCode(phone, code), ::onLogin)
    }

    fun loginByPwd(phone: String, pwd: String) {
        request(Api.get().loginByPwd(phone, pwd), ::onLogin)
    }

    /**
     * 一键登录，token 为极光认证返回的 loginToken
     */
    fun loginByToken(token: String) {
        request(Api.get().loginByToken(token), ::onLogin)
    }

    fun setPwd(phone: String, pwd: String) {
        // The model is shared by the login steps: false again at once, so a later step sees no old success.
        request(Api.get().setPwd(phone, pwd)) { setPwdData.value = true; setPwdData.value = false }
    }

    private fun onLogin(model: LoginInfoModel) {
        // The login is saved before loginStatusData changes, so observers that react to it already
        // see the stored login.
        LoginInfoUtil.saveLoginInfo(model)
        loginStatusData.value = true
    }

    /**
     * Loading is shown for the whole call; an error is only toasted.
     */
    private fun <T> request(observable: Observable<T>, onSuccess: (T) -> Unit) {
        showLoading()
        RetrofitHelper.create(observable).subscribe({
            hideLoading()
            onSuccess(it)
        }, {
            hideLoading()
            // For HTTP errors this is an ApiException, whose toString is the server's message;
            // other errors show their own toString.
            showToast(it.toString())
        })
    }

    private fun startCountDown() {
        codeCountDownData.value = GET_CODE_INTERVAL
        // intervalRange(1, N, 1 s delay, 1 s period) emits 1..N on the main thread, and N minus
        // each value counts down. For N = 3 the sequence is 3 at once, then 2, 1 and 0 one second
        // apart. It ends at 0, which re-enables the button.
        countDown = Observable.intervalRange(1, GET_CODE_INTERVAL.toLong(), 1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { codeCountDownData.value = GET_CODE_INTERVAL - it.toInt() }
    }

    override fun onCleared() {
        countDown?.dispose()
    }
}
