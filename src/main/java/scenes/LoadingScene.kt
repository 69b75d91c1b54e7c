package scenes

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import android.os.SystemClock
import kotlin.math.min
import kotlin.math.sin

/**
 * The scenes shown while a wallpaper loads, three pulsing dots, and when its data can't be had,
 * a message above the retry button.
 */
class LoadingScene(private val width: Float, private val height: Float) {
    private val start = SystemClock.uptimeMillis()
    private val dot = Texture(Pixmap(32, 32, Pixmap.Format.RGBA8888).apply {
        setColor(Color.WHITE)
        fillCircle(16, 16, 15)
    })
    private val font = BitmapFont()
    private val message = "No connection to the server"
    private val dotSize = min(width, height) * 0.04f

    /** Draws the loading animation; calls [onFail] when loading takes longer than [TIMEOUT] ms. */
    fun drawLoading(batch: SpriteBatch, onFail: () -> Unit) {
        val seconds = (SystemClock.uptimeMillis() - start) / 1000f
        batch.begin()
        for (i in 0..2) {
            batch.setColor(1f, 1f, 1f, 0.4f + 0.6f * (0.5f + 0.5f * sin(seconds * 4f - i)))
            batch.draw(dot, width / 2 + (i - 1) * dotSize * 2 - dotSize / 2, height / 2 - dotSize / 2, dotSize, dotSize)
        }
        batch.setColor(Color.WHITE)
        batch.end()
        if (seconds * 1000 > TIMEOUT) onFail()
    }

    /** Draws the network-error scene into a batch that is drawing. */
    fun draw(batch: SpriteBatch) {
        font.data.setScale(min(width, height) / 400f)
        val layout = GlyphLayout(font, message)
        font.draw(batch, layout, (width - layout.width) / 2, height * 0.75f)
    }

    fun dispose() {
        dot.dispose()
        font.dispose()
    }

    companion object {
        const val TIMEOUT = 30_000L
    }
}
