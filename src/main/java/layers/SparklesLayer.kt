package layers

import android.content.Context
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.decoders.InstructionsPojo
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

/** Sparkles scattered over the upper part of the backdrop, each twinkling in its own phase. */
class SparklesLayer(context: Context, mode: Int, wRatio: Float, hRatio: Float, instructions: InstructionsPojo,
                    atlas: TextureAtlas) {
    private val frame = Frame(wRatio, hRatio)
    private val sparkles = instructions.sparkles
    private val region = sparkles?.let { atlas.findRegion(it.region) }
    // x and y as fractions of the backdrop, and the phase of each sparkle.
    private val places = Array(sparkles?.count ?: 0) { floatArrayOf(Random.nextFloat(), 0.4f + Random.nextFloat() * 0.6f, Random.nextFloat()) }
    private var time = 0f

    fun draw(batch: SpriteBatch, deltaT: Float) {
        val sparkles = sparkles ?: return
        val region = region ?: return
        time += deltaT
        for ((x, y, phase) in places) {
            val glow = 0.5f + 0.5f * sin(2 * PI.toFloat() * (time / sparkles.period + phase))
            val side = sparkles.size * frame.width * (0.5f + glow / 2)
            batch.setColor(1f, 1f, 1f, glow)
            batch.draw(region, frame.x(x) - side / 2, frame.y(y) - side / 2, side, side)
        }
        batch.color = Color.WHITE
    }
}
