/*
 * Routing helpers for the app. ARouter path navigation can take an optional login gate, the two
 * web routes carry "title" and "url" extras, and system intents open a browser or the dialer. The
 * browser and dialer helpers check that some activity can handle the intent before starting it,
 * and show a toast otherwise.
 */
package com.app.logistics.driver.routes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.util.LoginInfoUtil
import com.app.logistics.driver.util.toast

object Navigation {

    fun navigate(path: String, bundle: Bundle? = null, needLogin: Boolean = false) {
        // When login is required and no token is stored, the user is sent to the login dispatcher
        // instead, and the requested path and bundle are dropped. The inner call uses needLogin =
        // false, so it cannot recurse again.
        if (needLogin && !LoginInfoUtil.hasLogin()) {
            navigate(ROUTE_LOGIN_DISPATCHER)
            return
        }

        ARouter.getInstance()
            .build(path)
            .with(bundle)
            .navigation()
    }

    fun navigateToWeb(title: String, url: String) {
        ARouter.getInstance()
            .build(ROUTE_WEB)
            .withString("title", title)
            .withString("url", url)
            .navigation()
    }

    fun navigateToNormalWeb(title: String, url: String) {
        ARouter.getInstance()
            .build(ROUTE_NORMAL_WEB)
            .withString("title", title)
            .withString("url", url)
            .navigation()
    }

    fun navigationToBrowser(url: String?, context: Context) {
        if(url.isNullOrEmpty()) {
            return
        }
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // resolveActivity returns null when no installed app handles the intent, and startActivity
        // would then throw ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            toast("链接错误或无浏览器")
        }
    }


    fun tel(phone : String?, context: Context){
        if(phone.isNullOrEmpty()) return
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is involved.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        if(intent.resolveActivity(context.packageManager)!=null){
            context.startActivity(intent)
        }else{
            toast("拨打电话失败")
        }
    }
}
