// Stand-in for the Flutter engine's DartExecutor. There is no Dart VM here: tests and runs play the
// Dart side with callFromDart (delivered synchronously on the calling thread) and read what the app
// sent to Dart from invocations (each also printed to stdout).
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class DartExecutor : BinaryMessenger {
    private val handlers = ConcurrentHashMap<String, MethodChannel.MethodCallHandler>()
    private val sent = CopyOnWriteArrayList<DartInvocation>()

    /** Every invokeMethod the app made, oldest first. */
    val invocations: List<DartInvocation> get() = sent

    var isExecutingDart = false
        private set

    fun executeDartEntrypoint(dartEntrypoint: DartEntrypoint) {
        isExecutingDart = true
    }

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall) {
        sent.add(DartInvocation(channel, call.method, call.arguments))
        println("to Dart: $channel ${call.method} ${call.arguments}")
    }

    /**
     * Dart calls [method] on [channel]. With no handler the reply is notImplemented; a handler that
     * throws answers an error, as the engine does.
     */
    fun callFromDart(channel: String, method: String, arguments: Any? = null): DartReply {
        val reply = DartReply()
        val handler = handlers[channel]
        if (handler == null) {
            reply.result.notImplemented()
            return reply
        }
        try {
            handler.onMethodCall(MethodCall(method, arguments), reply.result)
        } catch (e: RuntimeException) {
            println("from Dart: $channel $method failed: $e")
            reply.result.error("error", e.message, null)
        }
        return reply
    }

    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String) {
        companion object {
            @JvmStatic
            fun createDefault() = DartEntrypoint("flutter_assets", "main")
        }
    }
}
