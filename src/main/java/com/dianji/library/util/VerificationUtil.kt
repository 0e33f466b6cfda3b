/*
 * Whole-input regex checks for the login forms; matches() needs the entire string to fit, so a
 * trailing space fails.
 */
package com.dianji.library.util

object VerificationUtil {

    private val PWD = Regex("^[A-Za-z0-9]{6,16}$")
    private val PHONE = Regex("^1\\d{10}$")

    /**
     * 密码：6到16位字母或数字
     */
    fun isCorrectPwd(pwd: String): Boolean = PWD.matches(pwd)

    /**
     * 手机号：以1开头的11位数字
     */
    fun isPhone(phone: String): Boolean = PHONE.matches(phone)
}
