/*
 * Holds string constants that name method-channel calls exchanged with the Flutter side. The
 * Chinese comment on each constant gives the action it stands for. Calls are matched by exact
 * string, so changing a value changes the name the other side must use. Some constants form pairs
 * that must stay consistent: subscribe and unsubscribe, set and delete alias, and pay and
 * payResult.
 */
package com.app.logistics.driver

object MethodChannels {
    /**
     * Unlike the other constants, this value names the app rather than an action.
     */
    const val METHOD_NAME = "logistics_driver"

    const val METHOD_LOGIN = "toLogin" // 登录

    const val METHOD_LOGOUT = "loginOut" // 退出登录

    const val METHOD_SCAN = "scan" // 扫描

    const val METHOD_PRINT = "printOrder"// 打印

    const val METHOD_FACE_GO = "faceGo" // 人脸核验

    const val METHOD_PHOTO_PREVIEW = "photoPreview" // 预览图片

    const val METHOD_FILE_INFO = "fileInfo" // 查看文件

    const val METHOD_SHARE_FILE = "shareFile" // 分享文件

    const val METHOD_PAY = "toPay" // 支付

    const val METHOD_PAY_RESULT = "payResult" // 支付结果

    const val METHOD_SHOW_LOCATION = "showLocation" // 查看位置

    const val METHOD_START_LOCATION = "startLocation" // 开始导航

    const val METHOD_GET_LOCATION = "locationApp" // 获取当前位置

    const val METHOD_END_LOCATION = "endLocation" // 结束导航

    const val METHOD_SEARCH_ADDRESS_MAP = "searchAddressText" // 搜索地址

    const val METHODS_SEARCH_ADDRESS_RESULT = "searchAddressResult" // 地址搜索结果

    const val METHOD_TO_CARS_LOCATION = "toCarsLocation" // 搜车

    const val METHOD_LOCATION_PERMISSION = "needLocationPermission" // 定位权限

    const val METHOD_WEB = "gotoAppWebView" // 跳转h5

    const val METHOD_CHOOSE_IMAGE = "chooseImage" // 上传图片

    const val METHOD_CHOOSE_MULTIPLE_IMAGE = "multipleChooseImage" // 多图上传

    /**
     * Two separate refresh calls: one for designated-driver orders and one for freight orders.
     */
    const val METHOD_REFRESH_TRICYCLE_ORDER = "refreshTricycleOrder" // 刷新代驾订单

    const val METHOD_REFRESH_ORDER = "refreshOrder" // 刷新拉货订单

    const val METHOD_SUBSCRIBE_MQTT = "subscriptionMQTTTopic" // 订阅

    const val METHOD_PLAY_SOUND = "playSound" // 播放声音

    const val METHOD_SET_ALIAS = "setAlias" // 设置别名

    const val METHOD_DELETE_ALIAS = "deleteAlias" // 删除别名

    const val METHOD_UNSUBSCRIBE_MQTT = "unsubscribeMqtt" // 取消 取消订阅

    const val METHOD_IM_CONVERSATION = "imConversation" // 腾讯回话界面

    const val METHOD_CHOOSE_ADDRESS = "chooseAddress"//选择收货地址

    const val METHOD_UN_READ_NUM = "imUnReadCount "

    /**
     * This disconnect is separate from METHOD_UNSUBSCRIBE_MQTT, although both carry the same
     * Chinese comment.
     */
    const val METHOD_DISCONNECT_MQTT = "disConnectSubscriptionMQTT" // 取消 取消订阅
}
