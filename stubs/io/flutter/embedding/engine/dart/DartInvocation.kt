// Stand-in record (no Flutter counterpart) of one call the app sent to Dart through a MethodChannel.
package io.flutter.embedding.engine.dart

data class DartInvocation(val channel: String, val method: String, val arguments: Any?)
