/*
 * Copies the "pwd" boolean extra from the launching Intent into LoginActivity.pwd. When the extra
 * is absent, the field keeps its current value.
 */
package com.app.logistics.driver.module_login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `LoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java);
        // The target must be a LoginActivity; any other type throws ClassCastException.
        val substitute = target as LoginActivity
        substitute.pwd = substitute.intent.getBooleanExtra("pwd", substitute.pwd);
    }
}
