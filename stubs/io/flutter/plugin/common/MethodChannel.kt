// Stand-in for Flutter's MethodChannel: a named channel over a BinaryMessenger (the DartExecutor
// stand-in), which records what the app sends and delivers what the played Dart side calls.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler)
    }

    fun invokeMethod(method: String, arguments: Any?) {
        messenger.send(name, MethodCall(method, arguments))
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }
}
