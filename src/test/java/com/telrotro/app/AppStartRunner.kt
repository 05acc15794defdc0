package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program as Android does (README: "Start the program"); not a test, so `mvn test` doesn't run it.
 * Robolectric creates the manifest's Application, the launcher activity is launched, the main looper runs for
 * a few seconds and every activity the program starts next is launched in turn. Then it prints the activity on
 * screen and the text of its visible views, and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartRunner {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        while (intent != null) {
            val component = intent.component ?: break
            println("Starting ${component.className}")
            val next = try {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(component.className) as Class<out Activity>
                Robolectric.buildActivity(cls, intent).setup().get()
            } catch (e: Throwable) {
                println("  stopped: $e")
                e.cause?.let { println("  cause: $it") }
                null
            } ?: break
            screen = next
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(next).nextStartedActivity
        }
        val activity = screen ?: return println("No activity is on screen.")
        println("On screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        printTexts(root, "  ")
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/app-start.png").absoluteFile
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $out")
    }

    private fun printTexts(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
