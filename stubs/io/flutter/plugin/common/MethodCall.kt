// Stand-in for Flutter's MethodCall: a method name and its (already decoded) arguments.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    /** Value of [key] when the arguments are a map; null when there are no arguments. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = when (arguments) {
        null -> null
        is Map<*, *> -> arguments[key] as T?
        else -> throw ClassCastException("arguments are not a map: $arguments")
    }
}
