package layers

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.decoders.InstructionsPojo
import kotlin.math.PI
import kotlin.math.cos

/**
 * The theme's elements over the backdrop (a moon, clouds, trees): each drifts at its speed,
 * coming round again past the backdrop's edge, and fades in and out when it has a fade period.
 */
class BackgroundLayer(mode: Int, wRatio: Float, hRatio: Float, instructions: InstructionsPojo, atlas: TextureAtlas) {
    private val frame = Frame(wRatio, hRatio)
    private val elements = instructions.background.mapNotNull { element ->
        atlas.findRegion(element.region)?.let { region -> Triple(element, region, floatArrayOf(element.x, element.y)) }
    }
    private var time = 0f

    fun draw(batch: SpriteBatch, deltaT: Float) {
        time += deltaT
        for ((element, region, place) in elements) {
            place[0] = wrap(place[0] + element.vx * deltaT, element.size)
            place[1] = wrap(place[1] + element.vy * deltaT, element.size)
            val alpha = if (element.fade > 0f) 0.5f + 0.5f * cos(2 * PI.toFloat() * time / element.fade) else 1f
            val width = element.size * frame.width
            val height = width * region.regionHeight / region.regionWidth
            batch.setColor(1f, 1f, 1f, alpha)
            batch.draw(region, frame.x(place[0]) - width / 2, frame.y(place[1]) - height / 2, width, height)
        }
        batch.color = Color.WHITE
    }

    private fun wrap(position: Float, size: Float) = when {
        position > 1f + size -> -size
        position < -size -> 1f + size
        else -> position
    }
}
