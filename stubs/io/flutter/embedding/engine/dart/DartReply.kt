// Stand-in (no Flutter counterpart) for what the Dart side receives back from a call it made:
// filled when the app's handler answers its MethodChannel.Result, which may be later than the call.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.MethodChannel

class DartReply {
    var answered = false
        private set
    var success: Any? = null
        private set
    var errorCode: String? = null
        private set
    var errorMessage: String? = null
        private set
    var errorDetails: Any? = null
        private set
    var notImplemented = false
        private set

    internal val result = object : MethodChannel.Result {
        override fun success(result: Any?) {
            this@DartReply.success = result
            answered = true
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            this@DartReply.errorCode = errorCode
            this@DartReply.errorMessage = errorMessage
            this@DartReply.errorDetails = errorDetails
            answered = true
        }

        override fun notImplemented() {
            this@DartReply.notImplemented = true
            answered = true
        }
    }

    override fun toString() = "DartReply(answered=$answered, success=$success, errorCode=$errorCode, " +
        "errorMessage=$errorMessage, errorDetails=$errorDetails, notImplemented=$notImplemented)"
}
