// Stand-in for Flutter's FlutterActivity: an Activity that takes the cached engine (or creates one and
// runs the default Dart entrypoint), lets the subclass configure it, shows the splash view and then a
// plain FrameLayout in place of the Flutter view.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    /** True when this activity created the engine, so it destroys it too. */
    private var ownsEngine = false

    val activity: Activity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A cached id with no engine behind it gets a new engine here, while Flutter's
        // FlutterActivity throws IllegalStateException instead.
        val engine = getCachedEngineId()?.let { FlutterEngineCache.getInstance().get(it) }
            ?: FlutterEngine(this).also {
                it.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
                ownsEngine = true
            }
        flutterEngine = engine
        configureFlutterEngine(engine)
        val flutterView = FrameLayout(this)
        val splashScreen = provideSplashScreen()
        val splashView = splashScreen?.createSplashView(this, savedInstanceState)
        if (splashScreen == null || splashView == null) {
            setContentView(flutterView)
        } else {
            setContentView(splashView)
            splashScreen.transitionToFlutter { setContentView(flutterView) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ownsEngine) flutterEngine?.destroy()
    }

    open fun getCachedEngineId(): String? = null

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }

    open fun provideSplashScreen(): SplashScreen? = null
}
