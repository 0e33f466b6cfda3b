package com.app.logistics.driver.util

import android.text.style.CharacterStyle

/**
 * 存储不同的样式
 *
 * @param content 显示文字
 * @param spanList 样式
 */
data class SpannableData(var content: String, var spanList: List<CharacterStyle>)
