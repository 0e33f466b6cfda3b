// Stand-in for Flutter's FlutterEngineCache: process-wide engines kept by id.
package io.flutter.embedding.engine

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    /**
     * Needs a non-null engine, while Flutter's put removes the id when given null.
     */
    fun put(engineId: String, engine: FlutterEngine) {
        engines[engineId] = engine
    }

    fun get(engineId: String): FlutterEngine? = engines[engineId]

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
