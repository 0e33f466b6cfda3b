// Stand-in for the Flutter engine: its DartExecutor (the messenger to the played Dart side) and the
// plugins attached to it.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry(
        FlutterPlugin.FlutterPluginBinding(context.applicationContext ?: context, dartExecutor)
    )

    fun destroy() {
        // This only detaches plugins, while Flutter's destroy also frees the native engine.
        plugins.removeAll()
    }
}
