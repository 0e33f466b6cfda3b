// Stand-in for Flutter's BinaryMessenger: carries method calls between the app and the Dart side as
// MethodCall objects instead of codec-encoded bytes, since there is no Dart VM here.
package io.flutter.plugin.common

interface BinaryMessenger {
    /** Sets the handler for calls Dart makes on [channel]; null removes it. */
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?)

    /** Sends a call from the app to Dart on [channel]. */
    fun send(channel: String, call: MethodCall)
}
