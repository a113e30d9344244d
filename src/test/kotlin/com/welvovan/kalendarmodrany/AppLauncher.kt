package com.welvovan.kalendarmodrany

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as its users would, against the stub API server, and prints what the screen
 * shows. Not part of the test suite: the README's start command names it.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        println("API server: ${Club.server.baseUrl}")
        val activity = Club.start()
        Club.waitUntil { true }
        println("Screen: ${Club.screen(activity)?.javaClass?.simpleName}")
        Club.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
