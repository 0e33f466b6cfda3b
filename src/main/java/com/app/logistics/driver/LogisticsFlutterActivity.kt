/*
 * Hosts the Flutter UI for the driver app and answers its native requests over the
 * "logistics_driver" method channel. Requests include location, push aliases, payment, face
 * verification, image picking, address search, MQTT and photo preview. A request that needs
 * another screen or a permission dialog stores its Flutter Result in a field. The reply is sent
 * later from onActivityResult or onRequestPermissionsResult, keyed by the request codes in the
 * companion. Payment and face-upload outcomes, MQTT messages and address suggestions arrive
 * asynchronously and are pushed to Dart with methodChannel.invokeMethod. The activity registers
 * with EventBus from onCreate to onDestroy so it can receive payment results sent as MessageEvent.
 */
package com.app.logistics.driver

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.icbcPay.PayResultHandler
import com.app.logistics.driver.interfaces.Callback
import com.app.logistics.driver.map.ChooseAddressActivity
import com.app.logistics.driver.module_login.ui.LoadingActivity
import com.app.logistics.driver.mqtt.MqttHandler
import com.app.logistics.driver.native_.location.CargoLocationPlugin
import com.app.logistics.driver.net.Api
import com.app.logistics.driver.net.RetrofitHelper
import com.app.logistics.driver.preview.PhotoPreviewActivity
import com.app.logistics.driver.util.GlideEngine
import com.app.logistics.driver.util.LoginInfoUtil
import com.app.logistics.driver.util.PermissionUtil
import com.app.logistics.driver.util.PreferenceUtil
import com.app.logistics.driver.util.showLog
import com.app.logistics.driver.util.toast
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.dianji.library.MessageEvent
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.sensetime.liveness.motion.ImageManager
import com.sensetime.liveness.motion.MotionLivenessActivity

import com.icbc.paysdk.AliPayAPI
import com.icbc.paysdk.ICBCAPI
import com.icbc.paysdk.constants.Constants
import com.icbc.paysdk.model.UnionPayReq

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.SplashScreen
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Acts both as the Flutter host activity and as the MethodCallHandler for its own channel, so
 * every Dart call lands in onMethodCall on this instance.
 */
class LogisticsFlutterActivity : FlutterActivity(),MethodChannel.MethodCallHandler{

    /**
     * Location client of the periodic loop; each timer tick replaces it with a fresh client, and
     * onDestroy stops whichever one is current.
     */
    private var locationClient: LocationClient? = null

    /**
     * Created once in configureFlutterEngine and used for every native-to-Dart call; stays null
     * until then, so earlier invokeMethod calls through it do nothing.
     */
    var methodChannel: MethodChannel? = null
    /**
     * Each pending Result field holds the Dart caller of the latest matching request. A new call
     * of the same method overwrites the field, so only the most recent caller gets the reply.
     */
    private var permissionResult: MethodChannel.Result? = null // 应用权限申请
    private var fileResult: MethodChannel.Result? = null // 选择文件结果回调
    private var chooseImageResult: MethodChannel.Result? = null // 选择图片结果回调
    private var chooseMultipleImageResult: MethodChannel.Result? = null // 相册图库多选
    private var chooseAddressResult: MethodChannel.Result? = null // 地址选择结果回调
    private var faceResult: MethodChannel.Result? = null // 人脸识别结果回调
    private var scanResult: MethodChannel.Result? = null // 扫码结果回调
    private var locationResult: MethodChannel.Result? = null // 一次定位结果回调
    /**
     * Created lazily on the first searchAddressText call, with its listener attached once, and
     * destroyed in onDestroy.
     */
    private var suggestionSearch: SuggestionSearch? = null // 地址搜索
    private var mqttHandler: MqttHandler? = null // mqtt handler
    private var currentNum = 0

    /**
     * Handle of the 60-second location timer; getLocation, endLocation and onDestroy dispose it.
     */
    private var locationDisposable:Disposable? = null // 位置获取

    private val gson = Gson()

    /**
     * Request codes are all distinct, so onActivityResult and onRequestPermissionsResult can route
     * on them alone. RC_PERMISSION starts periodic location, while RC_LOCATION serves the one-off
     * fix.
     */
    companion object {
        const val RC_PERMISSION = 100
        const val RC_FILE = 106
        const val RC_CHOOSE_IMAGE = 104 // 选择图片
        const val RC_CHOOSE_MULTIPLE_IMAGE = 116 // 选择多张图片
        const val RC_CAMERA = 112 // 相机权限
        const val RC_SCAN = 108 // 扫码
        const val RC_FACE = 114 // 人脸识别
        const val RC_CHOOSE_ADDRESS = 102 // 地址选择
        const val RC_LOCATION = 110 // 一次定位
    }

    /**
     * Dispatches on call.method. Methods that return data keep `result` for a later reply.
     * Fire-and-forget methods such as startLocation, setAlias or toPay do not use it, and unknown
     * method names fall through without a reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        showLog("method name:${call.method}")
        showLog("method arguments:${call.arguments}")
        when (call.method) {
            "needLocationPermission" -> {
            }
            "locationApp" -> { // 应用内一次定位
                // The Result is kept before the permission request; getOnceLocation answers it
                // after the dialog closes.
                locationResult = result
                requestOnceLocationPermission()
            }
            "startLocation" -> { // 应用内开启定时定位
                startLocation()
            }
            "endLocation" -> { // 应用内关闭定时定位
                endLocation()
            }
            "loginOut" -> { // 退出登录，返回登录页
                LoginInfoUtil.logout()
                // NEW_TASK plus CLEAR_TASK removes this Flutter activity from the back stack, so
                // Back cannot return to the logged-in UI.
                ARouter.getInstance().build("/app/loginDispatcher").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()

            }
            "setAlias" -> { // 设置别名，用于极光开启推送
                val arg = call.arguments as Map<String, Any>
                // Alias set with sequence 0; a missing userId registers an empty alias.
                JPushInterface.setAlias(this,0,arg["userId"]?.toString() ?: "")
            }
            "deleteAlias" -> {  // 删除别名
                // Uses sequence 1 so the library's reply can be told apart from the setAlias call,
                // then clears shown notifications.
                JPushInterface.deleteAlias(this,1)
                JPushInterface.clearAllNotifications(this)
            }
            "toPay" -> {  // 唤起支付sdk
                val arg = call.arguments as MutableMap<String, Any>
                pay(arg)
            }
            "faceGo" -> { // 人脸识别
                // The Result is answered later only from the face upload in onActivityResult.
                faceResult = result
                // 权限申请
                if (PermissionUtil.hasAllPermissions(this,
                        arrayOf(
                            Manifest.permission.CAMERA
                        )
                    )
                ) {
                    // Camera already granted: opens liveness detection at once. Otherwise the
                    // RC_CAMERA permission callback calls toFace after rechecking.
                    toFace()
                } else {
                    ActivityCompat.requestPermissions(this,
                        arrayOf(
                            Manifest.permission.CAMERA
                        ), RC_CAMERA)
                }

            }
            "gotoAppWebView" -> { // 跳转webview页面
                val arg = call.arguments as Map<String, Any>
                ARouter.getInstance().build("/app/web")
                    .withString("title", arg["title"]?.toString() ?: "")
                    .withString("url", arg["url"]?.toString() ?: "").navigation()
            }
            "toLogin" -> { // 返回登录页
                LoginInfoUtil.logout()
                ARouter.getInstance().build("/app/loginDispatcher").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
            "chooseImage" -> { // 选择图片
                // Single, compressed pick; RC_CHOOSE_IMAGE replies with the first item's
                // compressPath.
                chooseImageResult = result
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(RC_CHOOSE_IMAGE)
            }
            "multipleChooseImage" -> {  // 相册图库多选
                // 未传maxNum时默认单选
                val args = call.arguments as Map<String, Any>?
                val maxNum = args?.get("maxNum")?.toString()?.toIntOrNull() ?: 1
                // maxNum examples: "5" gives 5, MULTIPLE mode and maxSelectNum(5). A missing or
                // non-numeric value such as "abc" gives 1 and SINGLE mode. "0" gives MULTIPLE mode
                // without setting maxSelectNum.
                chooseMultipleImageResult = result
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(if (maxNum == 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
                    .isCompress(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .apply {
                        // The limit is applied only above one, because SINGLE mode already caps
                        // the pick at one image.
                        if (maxNum > 1) {
                            maxSelectNum(maxNum)
                        }
                    }
                    .forResult(RC_CHOOSE_MULTIPLE_IMAGE)
            }
            "chooseAddress" -> { // 跳转原生地址选择页面
                // ChooseAddressActivity's "result" extra is forwarded as {"result": ...} in
                // onActivityResult.
                chooseAddressResult = result
                startActivityForResult(
                    Intent(this, ChooseAddressActivity::class.java),
                    RC_CHOOSE_ADDRESS
                )
            }
            "subscriptionMQTTTopic" -> { // 订阅mqtt主题
                // One handler per activity is reused for every subscription until onDestroy
                // disconnects it.
                if (mqttHandler == null) {
                    mqttHandler = MqttHandler(this)
                }
                val args = call.arguments as Map<String, Any>
                val topic = args["topicName"].toString()
                // The per-instance uuid suffix keeps client ids distinct when the same user id
                // subscribes from several activity instances. For example, clientId 42 becomes
                // "42-" followed by the uuid.
                val clientId = "${args["clientId"].toString()}-$uuid"
                showLog("收到flutter订阅：$topic，订阅用户id：$clientId")
                mqttHandler?.subscribe(
                    topic,
                    clientId,
                    object : Callback<String?> {
                        override fun onCall(t: String?) {
                            showLog("主题${topic}收到订阅：$t")
                            // Platform channel calls must run on the main thread, so the message
                            // is posted there; a null message is sent as an empty string.
                            runOnUiThread { methodChannel?.invokeMethod("MQTTEvent", t ?: "") }
                        }
                    })
            }
            "disConnectSubscriptionMQTT" -> { // 断开mqtt连接
                mqttHandler?.disconnectMqtt()
            }
            "unsubscribeMqtt" -> { // 取消订阅mqtt主题
                val args = call.arguments as Map<String, Any>
                mqttHandler?.unsubscribe(args["topic"].toString())
            }
            "searchAddressText" -> { // 输入关键字，发出地址搜索建议
                if (suggestionSearch == null) {
                    suggestionSearch = SuggestionSearch.newInstance()
                    // The listener is attached only when the search object is first built. Every
                    // later keyword reuses it, and replies arrive asynchronously rather than as
                    // this call's Result.
                    suggestionSearch?.setOnGetSuggestionResultListener { sugResult ->
                        // 获取在线建议检索结果
                        if (sugResult?.allSuggestions != null
                            && sugResult.allSuggestions.isNotEmpty()) {
                            val list = ArrayList<HashMap<String, Any?>>()
                            for (sug: SuggestionResult.SuggestionInfo? in sugResult.allSuggestions) {
                                showLog(sug)
                                val hashMap = HashMap<String, Any?>()
                                hashMap["quickAddress"] = sug?.key
                                hashMap["address"] = sug?.address
                                // toString on a nullable Double yields the text "null" when a
                                // suggestion has no point, so Dart receives "null" rather than a
                                // number.
                                hashMap["lat"] = sug?.pt?.latitude.toString()
                                hashMap["lng"] = sug?.pt?.longitude.toString()
                                list.add(hashMap)
                            }
                            // The whole list goes to Dart as one JSON string. Each element carries
                            // quickAddress, address, lat and lng.
                            methodChannel?.invokeMethod("searchAddressResult", gson.toJson(list))
                        }
                    }
                }
                val args = call.arguments as Map<String, Any>
                val keyword = args["keyword"]
                val city = args["city"]
                showLog("$city:$keyword")
                // A missing keyword or city becomes the text "null" via toString. citylimit(false)
                // lets results come from outside the given city.
                suggestionSearch?.requestSuggestion(SuggestionSearchOption().keyword(keyword.toString()).city(city.toString()).citylimit(false))
            }
            "photoPreview" -> { // 图片查看
                val list = (call.arguments as Map<String,Any>)["imgList"]
                // A missing or non-numeric index falls back to the first image; for example, "3"
                // gives 3 and an absent key gives 0.
                val index = (call.arguments as Map<String,Any>)["index"].toString().toIntOrNull() ?: 0
                val intent = Intent(this,PhotoPreviewActivity::class.java)
                // The cast assumes Dart sent a list of strings; the preview screen reads it under
                // "imgUrls" with the start "index".
                intent.putStringArrayListExtra("imgUrls", list as java.util.ArrayList<String>)
                intent.putExtra("index", index)
                startActivity(intent)
            }
        }
    }

    /**
     * 跳转到人脸识别
     */
    private fun toFace() {
        // Configures liveness detection with difficulty 2, voice prompts and the action sequence
        // saved in preferences. The result returns to onActivityResult under RC_FACE.
        val intent = Intent(activity, MotionLivenessActivity::class.java)
        intent.putExtra("extra_difficulty", 2)
        intent.putExtra("extra_voice", true)
        intent.putExtra("extra_sequences", PreferenceUtil.getSequence())
        activity.startActivityForResult(intent, RC_FACE)
    }

    // 获取定时定位权限
    private fun startLocation() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Only asks for location permission; the timer itself starts from
        // onRequestPermissionsResult under RC_PERMISSION.
        ActivityCompat.requestPermissions(this, perms, RC_PERMISSION)
    }

    // 获取定时定位
    @SuppressLint("CheckResult")
    private fun getLocation() {
        // Disposing first keeps repeated startLocation calls from stacking several timers.
        locationDisposable?.dispose()
        // interval(0, 60) fires immediately and then every 60 seconds, at 0s, 60s, 120s and so on.
        // Ticks are delivered on the main thread.
        Observable.interval(0, 60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // The disposable is captured here so that endLocation and onDestroy can stop the
                // timer.
                override fun onSubscribe(d: Disposable) {   locationDisposable = d  }

                override fun onError(e: Throwable) {  }

                override fun onComplete() {   }

                override fun onNext(t: Long) {
                    // The previous tick's client is stopped before the field is replaced, so
                    // endLocation's unregister reaches the only running client.
                    locationClient?.stop()
                    locationClient = LocationClient(this@LogisticsFlutterActivity)
                    val option = LocationClientOption()
                    option.openGps = true
                    option.setIsNeedAddress(true)
                    option.setIsNeedLocationDescribe(true)
                    locationClient?.setLocOption(option)
                    locationClient?.registerLocationListener(locationListener)
                    locationClient?.start()
                }
            })

    }

    /**
     * Shared by every periodic client. Each non-null fix is uploaded, and null fixes are dropped.
     */
    private val locationListener:BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            location?.let {
                uploadGps(it)
            }
        }
    }

    // 上传位置信息
    @SuppressLint("CheckResult")
    private fun uploadGps(location: BDLocation) {
        // Sends latitude and longitude as strings. Server replies and errors are ignored, so a
        // failed upload is simply skipped until the next tick.
        RetrofitHelper.create(
            Api.get().uploadGps(
                location.latitude.toString(),
                location.longitude.toString()
            )
        ).subscribe(object : Observer<String> {
            override fun onSubscribe(d: Disposable) {  }

            override fun onNext(t: String) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {

            }

        })
    }

    // 终止定位
    private fun endLocation() {
        // Stops further ticks, then detaches the shared listener from the current client so
        // pending fixes are no longer uploaded.
        locationDisposable?.dispose()
        locationClient?.unRegisterLocationListener(locationListener)
    }

    // 唤起支付SDK
    private fun pay(args:Map<String,Any>) {
        showLog("pay param -$args")
        // Asks the server for signed payment parameters. The response's "data" field is itself a
        // JSON string, so it is parsed a second time.
        RetrofitHelper.create(Api.get().getPaySdkParam(args))
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    try {
                        val obj = JSONObject(t)
                        val data = JSONObject(obj.getString("data"))


                        //要连接的服务器url
                        Constants.PAY_LIST_IP = "https://gw.open.icbc.com.cn"
                        Constants.URL_APIP = "https://gw.open.icbc.com.cn/api"
                        Constants.URL_EPAY = "https://b2c.icbc.com.cn"

                        // Maps server keys onto the request: merSignMsg becomes sign, tranData
                        // becomes bizContent, and the rest keep their names. A missing key throws
                        // and lands in the catch below.
                        val req = UnionPayReq()
                        req.appId = data.getString("appId")
                        req.msgId = data.getString("msgId")
                        req.format = data.getString("format")
                        req.charset = data.getString("charset")
                        req.signType = data.getString("signType")
                        req.sign = data.getString("merSignMsg")
                        req.timestamp = data.getString("timestamp")
                        req.bizContent = data.getString("tranData")


                        // 调用支付实例，传入支付信息，开始支付
                        if (args["payType"].toString() == "3") {
                            PayResultHandler.CURRENT_ID = args["orderMainId"] as Int
                            ICBCAPI.getInstance().sendReq(this@LogisticsFlutterActivity, req)

                        } else {
                            // Any other payType goes through the wallet SDK. Its callback replies
                            // to Dart directly, and paySuccess is true only when the returned code
                            // equals "9000".
                            AliPayAPI.getInstance()
                                .doSdk(this@LogisticsFlutterActivity, req) { payResult ->
                                    showLog("pay")
                                    methodChannel?.invokeMethod("payResult", mapOf("paySuccess" to (payResult == "9000"), "id" to args["orderMainId"]))
                                }
                        }

                    } catch (e: Exception) {
                        // Parsing, missing keys and SDK call failures are shown as a toast; Dart
                        // gets no payResult in that case.
                        showLog("pay exception-$e")
                        toast(e)
                    }
                }

                override fun onError(e: Throwable) {
                    showLog("pay error -$e")
                    toast(e)
                }

                override fun onComplete() {
                }
            })
    }

    // The engine LogisticsApp warmed up and cached under this id.
    override fun getCachedEngineId(): String = "logistics_engine"

    /**
     * Plugins and CargoLocationPlugin are registered on each configure call. The null check
     * creates the channel only once per activity, and Dart is sent "loginInApp" right after the
     * handler is attached.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        flutterEngine.plugins.add(CargoLocationPlugin())
        //注意logistics_driver这个字符串要和Flutter那边设置的CHANNEL值一样
        if (methodChannel == null) {
            methodChannel = MethodChannel(flutterEngine.dartExecutor,
                "logistics_driver")
            methodChannel!!.setMethodCallHandler(this)
            methodChannel!!.invokeMethod("loginInApp",null)
        }
    }

    /**
     * A blank View serves as the splash. The transition completes immediately, so the cached
     * engine's UI shows without a delay.
     */
    override fun provideSplashScreen(): SplashScreen {
        return object : SplashScreen {
            override fun createSplashView(context: Context, savedInstanceState: Bundle?): View? {
                return View(context)
            }

            override fun transitionToFlutter(onTransitionComplete: Runnable) {
                onTransitionComplete.run()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled screen returns early with no reply, so the pending Result for that request
        // stays unanswered.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            RC_FACE -> {
                // The 257 branch only shows a toast. A null Intent or a true
                // "result_deal_error_inner" flag counts as failure, and only a non-empty image
                // array leads to an upload.
                fun onFaceResult(resultCode: Int) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        toast("已取消检测")
                    } else if (resultCode == 257) {
                        toast("检测已取消")
                    } else {
                        // check result
                        if (data == null || data.getBooleanExtra("result_deal_error_inner", false)) {
                            toast("检测失败")
                        } else {
                            // get images
                            val arr = ImageManager.getInstance().imageResult ?: return
                            // Only the first captured image is used. It is decoded, re-encoded as
                            // JPEG at quality 100, and written to a fixed file in cacheDir that
                            // each attempt overwrites.
                            if (arr.isNotEmpty()) {
                                // show loading
                                startActivity(Intent(this,LoadingActivity::class.java))
                                // 上传人脸识别结果
                                val picPath = File(cacheDir, "face-verify.jpg")
                                val facePic = BufferedOutputStream(FileOutputStream(picPath))
                                BitmapFactory.decodeByteArray(arr[0], 0, arr[0].size).compress(Bitmap.CompressFormat.JPEG, 100, facePic)
                                facePic.flush()
                                facePic.close()

                                // Sent as multipart field "file" under the file's own name.
                                val requestFile = MultipartBody.create(MediaType.parse("multipart/form-data"), picPath)
                                val file = MultipartBody.Part.createFormData("file", picPath.name, requestFile)



                                RetrofitHelper.create(Api.get().uploadFace(file)).subscribe(object : Observer<Any> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: Any) {
                                        // The server reply is passed to Dart as a string. A
                                        // "hideLoading" event is posted on success and on error
                                        // alike, so listeners are told to hide loading either way.
                                        faceResult?.success(t.toString())
                                        EventBus.getDefault().post(MessageEvent("hideLoading"))
                                    }

                                    override fun onError(e: Throwable) {
                                        toast(e)
                                        // Error code "1" carries the exception message to Dart.
                                        faceResult?.error("1", e.message, "")
                                        EventBus.getDefault().post(MessageEvent("hideLoading"))
                                    }

                                    override fun onComplete() {
                                    }
                                })
                            }
                        }
                    }
                }

                onFaceResult(resultCode)

            }
            RC_FILE -> {
                showLog("rc file success")
                // Always replies true when the screen was not cancelled; the returned Intent is
                // not read.
                fileResult?.success(true)
            }
            RC_CHOOSE_IMAGE -> {
                if (data != null) {
                    // Both pickers reply with compressPath, because compression was turned on when
                    // the gallery was opened. A null Intent sends no reply.
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.isNotEmpty()) {
                        val path:String? = selectList[0].compressPath
                        Log.e("TAG", "onActivityResult: $path")
                        chooseImageResult?.success(mapOf("path" to path))
                    } else {
                        // set result error
                        chooseImageResult?.error("1","选择图片失败","")
                    }
                }

            }
            RC_CHOOSE_MULTIPLE_IMAGE -> {
                if (data != null) {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && selectList.isNotEmpty()) {
                        // Keeps selection order; Dart receives {"paths": [...]}.
                        val path:List<String> = selectList.map { localMedia -> localMedia.compressPath }
                        Log.e("TAG", "onActivityResult: $path")
                        chooseMultipleImageResult?.success(mapOf("paths" to path))
                    } else {
                        // set result error
                        chooseMultipleImageResult?.error("1","选择图片失败","")
                    }
                }

            }
            RC_CHOOSE_ADDRESS -> { // 地址选择
                // Replies {"result": null} when the screen returned no "result" extra.
                chooseAddressResult?.success(mapOf("result" to data?.extras?.getString("result")))
            }
            // Replies with an empty string when no "result" extra is present.
            RC_SCAN -> scanResult?.success(data?.extras?.getString("result") ?: "")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            RC_PERMISSION -> { // 定时定位权限
                // Starts the 60-second loop as soon as the permission dialog closes.
                getLocation()
            }
            RC_CAMERA -> { // 相机权限
                // The camera grant is re-read rather than taken from grantResults. Face detection
                // opens only if it is now held; otherwise a toast is shown and faceResult gets no
                // reply.
                if (PermissionUtil.hasAllPermissions(this,
                        arrayOf(
                            Manifest.permission.CAMERA
                        )
                    )
                ) {
                    toFace()
                } else {
                    toast("请同意相机权限")
                }

            }
            RC_LOCATION -> { // 应用内一次定位权限
                // getOnceLocation checks the grant itself, so a denial still answers Dart with
                // zero coordinates.
                getOnceLocation()
            }
        }
    }

    private fun requestOnceLocationPermission() {
        // 权限申请
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        ActivityCompat.requestPermissions(this, perms, RC_LOCATION)

    }

    /**
     * Uses a local client separate from the periodic one, so a one-off fix does not disturb the
     * timer. The client stops after its first callback.
     */
    private fun getOnceLocation() {
        val perms = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (PermissionUtil.hasAllPermissions(this,
                perms
            )
        ) {
            val locationClient = LocationClient(this)
            val option = LocationClientOption()
            option.openGps = true
            option.setIsNeedAddress(true)
            option.setIsNeedLocationDescribe(true)
            locationClient.setLocOption(option)
            locationClient.registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    // A null location is reported as "0"/"0", the same shape as the denied case
                    // below.
                    locationResult?.success(
                        mapOf(
                            "lat" to (location?.latitude?.toString() ?: "0"),
                            "lng" to (location?.longitude?.toString() ?: "0")
                        )
                    )
                    locationClient.stop()
                }
            })
            locationClient.start()
        } else {
            // Without location permission the caller still gets a reply: lat and lng are both "0".
            locationResult?.success(mapOf("lat" to "0", "lng" to "0"))
        }
    }

    // mqtt-客户端id后缀，随机生成
    private val uuid = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is needed for onMessageEvent to receive payment results; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放EventBus
        EventBus.getDefault().unregister(this)
        // 释放定时定位、mqtt连接和地址搜索
        locationDisposable?.dispose()
        // Stops only the current periodic client; one-off clients stop themselves after their fix.
        locationClient?.stop()
        mqttHandler?.disconnectMqtt()
        suggestionSearch?.destroy()
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        showLog("receive $messageEvent")
        when (messageEvent.msg) {
            "payResult" -> {
                // 支付SDK结果
                methodChannel?.invokeMethod("payResult", mapOf("paySuccess" to (messageEvent.value == true), "id" to PayResultHandler.CURRENT_ID))
            }
        }
    }

}
