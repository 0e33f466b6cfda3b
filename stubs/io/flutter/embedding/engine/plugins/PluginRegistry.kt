// Stand-in for the Flutter engine's plugin registry (engine.plugins): attaches plugins to the engine.
package io.flutter.embedding.engine.plugins

class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = ArrayList<FlutterPlugin>()

    fun add(plugin: FlutterPlugin) {
        // Adding the same class again attaches it again here, while Flutter skips an already added
        // plugin class.
        plugins.add(plugin)
        plugin.onAttachedToEngine(binding)
    }

    /** Detaches every plugin, as the engine does when destroyed. */
    fun removeAll() {
        plugins.forEach { it.onDetachedFromEngine(binding) }
        plugins.clear()
    }
}
