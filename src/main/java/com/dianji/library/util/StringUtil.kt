package com.dianji.library.util

object StringUtil {

    private val URL = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE)

    /**
     * True for an http or https address; HTML, plain text and "" are not URLs.
     */
    fun isUrl(str: String): Boolean = URL.matches(str)
}
