package layers

import android.content.Context
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.decoders.InstructionsPojo

/** Gusts of wind that sweep across the screen from left to right, one each period. */
class WindLayer(context: Context, mode: Int, wRatio: Float, hRatio: Float, instructions: InstructionsPojo,
                atlas: TextureAtlas) {
    private val frame = Frame(wRatio, hRatio)
    private val wind = instructions.wind
    private val region = wind?.let { atlas.findRegion(it.region) }
    private var time = 0f

    fun draw(batch: SpriteBatch, deltaT: Float) {
        val wind = wind ?: return
        val region = region ?: return
        time = (time + deltaT) % wind.every
        val length = wind.size * frame.width
        val x = time * wind.speed * frame.screenWidth - length
        if (x > frame.screenWidth) return
        // Fades in at the left edge and out at the right one.
        batch.setColor(1f, 1f, 1f, 0.6f * (1f - kotlin.math.abs(x + length / 2 - frame.screenWidth / 2) / frame.screenWidth))
        batch.draw(region, x, frame.y(wind.y), length, length * region.regionHeight / region.regionWidth)
        batch.color = Color.WHITE
    }
}
