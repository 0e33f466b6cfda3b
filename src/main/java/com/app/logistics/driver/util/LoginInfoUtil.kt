/*
 * Stores login state and the user-agreement flag in a private SharedPreferences file. The file
 * name and the "flutter."-prefixed keys follow the naming used by Flutter's shared_preferences
 * plugin. The user counts as logged in whenever a non-empty token is stored, which is what
 * Navigation checks for login-gated routes.
 */
package com.app.logistics.driver.util

import android.content.Context
import android.content.SharedPreferences
import cn.jpush.android.api.JPushInterface
import com.app.logistics.driver.LogisticsApp
import com.app.logistics.driver.model.LoginInfoModel

object LoginInfoUtil {

    private const val KEY_LOGIN_INFO = "FlutterSharedPreferences"
    private const val KEY_TOKEN = "flutter.token"
    private const val KEY_USER_ID = "flutter.userId"
    private const val KEY_AGREE = "flutter.agree"
    private const val KEY_NOTIFICATION_REMIND = "flutter.notificationRemind"
    private const val KEY_DEPT = "flutter.dept"
    private const val KEY_DEPT_NAME = "flutter.dept_name"
    private const val KEY_ADDRESS = "flutter.address"

    /**
     * The preferences are opened on first use. If the application is still null at that moment,
     * lazy caches the null, so from then on reads return their defaults and writes return false.
     */
    private val loginInfo : SharedPreferences? by lazy {
        LogisticsApp.application?.getSharedPreferences(KEY_LOGIN_INFO, Context.MODE_PRIVATE)
    }

    fun hasAgree(): Boolean {
        return loginInfo?.getBoolean(KEY_AGREE, false) ?: false
    }

    fun agree(): Boolean {
        // commit writes synchronously and returns whether it succeeded; the elvis operator also
        // yields false when the preferences are unavailable.
        return loginInfo?.edit()?.putBoolean(KEY_AGREE, true)?.commit() ?: false
    }

    fun getToken(): String? {
        // Returns "" when no token is stored and null only when the preferences are unavailable;
        // hasLogin treats both as logged out.
        return loginInfo?.getString(KEY_TOKEN, "")
    }

    fun hasLogin() = getToken().isNullOrEmpty().not()

    fun saveLoginInfo(model: LoginInfoModel?) {
        // A null model stores empty strings, which hasLogin reads as logged out.
        val token = model?.access_token ?: ""
        saveToken(token)
        val userId = model?.user_id ?: ""
        saveUserId(userId)
    }

    /**
     * Removes both keys rather than writing empty values, and ignores the boolean results of the
     * two commits.
     */
    fun clearLoginInfo(){
        clearToken()
        clearUserId()
    }

    fun saveToken(token: String): Boolean {
        return loginInfo?.edit()?.putString(KEY_TOKEN, token)?.commit() ?: false
    }

    fun clearToken(): Boolean {
        return loginInfo?.edit()?.remove(KEY_TOKEN)?.commit() ?: false
    }

    fun saveUserId(userId: String): Boolean {
        return loginInfo?.edit()?.putString(KEY_USER_ID, userId)?.commit() ?: false
    }

    fun clearUserId(): Boolean {
        return loginInfo?.edit()?.remove(KEY_USER_ID)?.commit() ?: false
    }

    fun logout(){
        clearLoginInfo()
        // After clearing the stored token and user id, logout removes this device's JPush alias;
        // the !! throws if the application is null.
        JPushInterface.deleteAlias(LogisticsApp.application!!, 1)
    }
}
