/*
 * Copies the title and url extras from the launching intent into the target WebActivity. A field
 * keeps its preset value when extras are absent or lack that key.
 */
package com.app.logistics.driver.common

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 从intent extras注入title和url参数
 */
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var  serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WebActivity

        // The field's current value is the getString default, so it also covers a missing key.
        substitute.title = if (substitute.intent.extras == null)  substitute.title else substitute.intent.extras!!.getString("title", substitute.title)

        substitute.url = if (substitute.intent.extras == null)  substitute.url else substitute.intent.extras!!.getString("url", substitute.url)
    }
}
