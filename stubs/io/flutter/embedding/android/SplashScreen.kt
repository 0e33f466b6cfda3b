// Stand-in for Flutter's SplashScreen: shown by FlutterActivity until transitionToFlutter completes.
package io.flutter.embedding.android

import android.content.Context
import android.os.Bundle
import android.view.View

interface SplashScreen {
    fun createSplashView(context: Context, savedInstanceState: Bundle?): View?
    fun transitionToFlutter(onTransitionComplete: Runnable)
}
