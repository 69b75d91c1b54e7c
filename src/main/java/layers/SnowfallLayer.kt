/*
 * Each frame, every flake falls and sways across the screen, then is drawn with the user's snow
 * opacity. Its depth scales both its size and its speed. A flake fully below the bottom returns to
 * the top at a random x.
 */
package layers

import android.content.Context
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.decoders.InstructionsPojo
import helpers.ItemModel
import kotlin.math.sin
import kotlin.random.Random

/**
 * Snowflakes that fall and sway across the screen, and come round again from the top once below
 * it. The theme gives their count, speed and size; the user's snow settings scale them.
 */
class SnowfallLayer(context: Context, mode: Int, wRatio: Float, hRatio: Float, instructions: InstructionsPojo,
                    atlas: TextureAtlas, onFail: () -> Unit) {
    /**
     * Depth lies between 0.5 and 1, so nearer flakes are larger and fall faster. Phase offsets
     * each flake's sway.
     */
    private class Flake(var x: Float, var y: Float, val depth: Float, val phase: Float)

    private val frame = Frame(wRatio, hRatio)
    private val snow = instructions.snow
    private val region = atlas.findRegion(snow.region)
    private val settings = ItemModel.getInstance(context)
    private val opacity = settings.snowOpacity().value()
    private val size = snow.size * settings.snowSize().value() * frame.width
    private val speed = snow.speed * settings.snowVelocity().value() * frame.screenHeight
    /**
     * Integer arithmetic: a theme count of 200 at intensity 50 gives 200 * 50 / 100 = 100 flakes,
     * and intensity 0 gives none.
     */
    private val flakes = Array(snow.count * settings.snowIntensity().value() / 100) {
        Flake(Random.nextFloat() * frame.screenWidth, Random.nextFloat() * frame.screenHeight,
            0.5f + Random.nextFloat() / 2, Random.nextFloat() * 6.28f)
    }
    private var time = 0f

    init {
        // Called during construction when the atlas lacks the snow region; draw then returns
        // without drawing anything.
        if (region == null) onFail()
    }

    fun draw(batch: SpriteBatch, deltaT: Float) {
        val region = region ?: return
        time += deltaT
        batch.setColor(1f, 1f, 1f, opacity)
        for (flake in flakes) {
            val side = size * flake.depth
            flake.y -= speed * flake.depth * deltaT
            // y is the flake's bottom edge, so it wraps only once the whole flake is below the
            // screen.
            if (flake.y < -side) {
                flake.y = frame.screenHeight
                flake.x = Random.nextFloat() * frame.screenWidth
            }
            // The sine takes seconds as radians, so one sway takes about 6.28 s. Sway is added at
            // draw time and never stored in x.
            val sway = sin(time + flake.phase) * snow.drift * frame.screenWidth
            batch.draw(region, flake.x + sway - side / 2, flake.y, side, side)
        }
        batch.color = Color.WHITE
    }
}
