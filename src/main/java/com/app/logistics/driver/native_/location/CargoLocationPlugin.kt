/*
 * Answers Flutter location requests over a method channel that is registered while the plugin is
 * attached to an engine. Each getLocation builds a fresh Baidu LocationClient from the stored
 * binding's application context and starts it. It replies from the listener on the first callback
 * and stops the client there.
 */
package com.app.logistics.driver.native_.location

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter plugin on its own channel "cargo_location". "getLocation" answers {lat, lng} as strings
 * of one fix; no fix means no answer.
 */
class CargoLocationPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    /**
     * getLocation needs this to be non-null, which holds between attach and detach, the only time
     * calls can arrive.
     */
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, "cargo_location")
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handler first means no call reaches this plugin after detach.
        channel?.setMethodCallHandler(null)
        channel = null
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getLocation" -> getLocation(result)
            else -> result.notImplemented()
        }
    }

    // 一次定位，选项同 LogisticsFlutterActivity.getOnceLocation
    private fun getLocation(result: MethodChannel.Result) {
        val locationClient = LocationClient(binding!!.applicationContext)
        val option = LocationClientOption()
        option.openGps = true
        option.setIsNeedAddress(true)
        option.setIsNeedLocationDescribe(true)
        locationClient.setLocOption(option)
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // Only the first fix answers; the listener is removed so a result is never
                // answered twice, and the client is stopped as in getOnceLocation.
                locationClient.unRegisterLocationListener(this)
                locationClient.stop()
                result.success(
                    mapOf(
                        "lat" to (location?.latitude?.toString() ?: "0"),
                        "lng" to (location?.longitude?.toString() ?: "0")
                    )
                )
            }
        })
        // Started last, after the options and the listener are set, so the first location already
        // reaches the listener.
        locationClient.start()
    }
}
