/*
 * App-wide constants: the customer phone number, the code-resend interval, the agreement and
 * privacy page URLs, and a shared Glide option. The Glide option first center-crops an image to
 * the target size and then clips the result to a circle.
 */
package com.app.logistics.driver.util

import android.graphics.Bitmap
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

const val CUSTOMER_PHONE = "05120000000"

/**
 * 圆形图片配置
 */
val circleOptions: RequestOptions = RequestOptions.bitmapTransform(
    MultiTransformation<Bitmap>(CenterCrop(), CircleCrop())
)

/**
 * 获取验证码间隔
 */
const val GET_CODE_INTERVAL = 60


/**
 * 用户协议
 */
const val URL_AGREEMENT = "https://logistics.example/h5/agreement_driver.html"

/**
 * 隐私政策
 */
const val URL_PRIVACY = "https://logistics.example/h5/private_driver.html"
