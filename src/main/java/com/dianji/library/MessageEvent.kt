package com.dianji.library

/**
 * EventBus message: [msg] names the event, [value] carries its optional payload.
 */
data class MessageEvent(val msg: String, val value: Any? = null)
