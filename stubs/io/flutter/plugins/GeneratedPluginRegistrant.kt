// Stand-in for the GeneratedPluginRegistrant the Flutter tool writes from pubspec.yaml. No Flutter
// plugins are known here (the Dart project is not part of this build), so it registers none.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
    }
}
