/*
 * ARouter path strings for app screens. Each value must equal the path declared on the target
 * page, or ARouter finds no destination. ARouter groups routes by the first path segment, here
 * /app or /page. Navigation uses ROUTE_LOGIN_DISPATCHER as the redirect when login is required,
 * and ROUTE_WEB and ROUTE_NORMAL_WEB for its two web helpers.
 */
package com.app.logistics.driver.routes

/**
 * 我的店铺
 */
const val ROUTE_MY_SHOP = ""

/**
 * 个人中心
 */
const val ROUTE_PERSONAL_CENTER = "/page/personalInfo"

/**
 * 登录
 */
const val ROUTE_LOGIN = "/app/login/"

/**
 * 选择登录注册
 */
const val ROUTE_LOGIN_DISPATCHER = "/app/loginDispatcher"

/**
 * 关于我们
 */
const val ROUTE_ABOUT = "/page/aboutUs"

/**
 * 申请入驻
 */
const val ROUTE_APPLY_IN = "/page/applyIn"

/**
 * 意见反馈
 */
const val ROUTE_FEEDBACK = "/page/feedback"

/**
 * 农牧页面
 */
const val ROUTE_FARM = "/app/farmActivity"
/**
 * These farm pages are in the /page group, while ROUTE_FARM above is in the /app group.
 */
const val ROUTE_FARM_CONTAINER = "/page/farmContainerView"
const val ROUTE_FARM_SUB_LIVE = "/page/farmLiveDetailView"
const val ROUTE_CREATE_PLAY_STRATEGY = "/page/farmCreatePlayStrategyView"

/**
 * 商品详情
 */
const val ROUTE_GOODS_DETAIL = "/page/good_detail"

/**
 * 购物车
 */
const val ROUTE_SHOPPING_CART = "/app/trolleyList"

/**
 * 搜索
 */
const val ROUTE_SEARCH = "/page/search"

/**
 * 收藏
 */
const val ROUTE_COLLECT = "/page/collectListView"

/**
 * vip中心
 */
const val ROUTE_VIP_RECORD = "/page/vipRecord"

/**
 * 众筹记录
 */
const val ROUTE_ZZ_RECORD = "/page/my/Integral"

/**
 * 消息中心
 */
const val ROUTE_MESSAGE_CENTER = "/page/messageCenter"

/**
 * 直播间
 */
const val ROUTE_LIVE_HOME = "/page/liveHome"

/**
 * 设置
 */
const val ROUTE_SETTINGS = "/app/selfSettings"

/**
 * 地址列表
 */
const val ROUTE_ADDRESS_LIST = "/page/addressListView"
/**
 * ROUTE_ADD_PAGE and ROUTE_EDIT_ADDRESS below hold the same path, so adding and editing an address
 * open the same page.
 */
const val ROUTE_ADD_PAGE = "/page/addAddress"

/**
 * 编辑地址
 */
const val ROUTE_EDIT_ADDRESS = "/page/addAddress"

/**
 * 普通网页
 */
const val ROUTE_NORMAL_WEB = "/app/normalWeb"

/**
 * H5网页
 */
const val ROUTE_WEB = "/app/web"

/**
 * 公告
 */
const val ROUTE_SUB_NOTICE = "/app/subNotice"

/**
 * 店铺
 */
const val ROUTE_CUSTOMER = "/app/pageCustomer"

/**
 * 消息会话
 */
const val ROUTE_CONVERSATION = "/app/pageCustomerConversation"

/**
 * 订单列表
 */
const val ROUTE_ORDER_TYPES = "/page/orderContainerView"

/**
 * 发票
 */
const val ROUTE_INVOICE_CONTAINER = "/page/invoiceContainer"

/**
 * 选择地址(省市区)
 */
const val ROUTE_CHOOSE_ADDRESS = "/app/chooseAddress"

/**
 * 选择地址
 */
const val ROUTE_CHOOSE_RECEIPT_ADDRESS = "/app/chooseReceiptAddress"

/**
 * 收货地址
 */
const val ROUTE_RECEIPT_ADDRESS = "/app/receiptAddress"

/**
 * 预览图片
 */
const val ROUTE_PHOTO_PREVIEW = "/app/previewImage"

/**
 * These two routes have no descriptive comment, and both are in the /app group.
 */
const val ROUTE_CHOOSE_IMAGE = "/app/chooseImage"
const val ROUTE_PREFERRED_CONTAINER = "/app/preferredContainer"

/**
 * 提交订单
 */
const val ROUTE_CONFIRM_ORDER = "/page/confirmOrderPage"
