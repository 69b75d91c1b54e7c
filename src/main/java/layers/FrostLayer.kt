/*
 * Draws the theme's frost image over the full screen width, rising from the bottom edge, with its
 * alpha pulsing on a sine of the time this layer has run. It draws nothing when the theme has no
 * frost or the atlas lacks its region.
 */
package layers

import android.content.Context
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.decoders.InstructionsPojo
import kotlin.math.PI
import kotlin.math.sin

/** Frost along the bottom of the screen, growing fainter and stronger again over its period. */
class FrostLayer(context: Context, mode: Int, wRatio: Float, hRatio: Float, instructions: InstructionsPojo,
                 atlas: TextureAtlas) {
    private val frame = Frame(wRatio, hRatio)
    private val frost = instructions.frost
    private val region = frost?.let { atlas.findRegion(it.region) }
    private var time = 0f

    fun draw(batch: SpriteBatch, deltaT: Float) {
        val frost = frost ?: return
        val region = region ?: return
        time += deltaT
        // The factor runs from 0.4 to 1.0, so a frost.alpha of 0.5 swings between 0.2 and 0.5,
        // peaking a quarter period in.
        batch.setColor(1f, 1f, 1f, frost.alpha * (0.7f + 0.3f * sin(2 * PI.toFloat() * time / frost.period)))
        // The height is a share of the whole screen's height, not of the backdrop.
        batch.draw(region, 0f, 0f, frame.screenWidth, frost.height * frame.screenHeight)
        // Resets the tint so that later draws on this batch are not faded.
        batch.color = Color.WHITE
    }
}
