package scenes

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import utils.Prefs

/** Fits a backdrop over the screen. */
class BackgroundFitter {
    /**
     * Scales [sprite] to cover a [width] by [height] screen, keeping its proportions, centres it,
     * and sets the batch to draw in screen pixels. Returns how many screen widths and heights the
     * backdrop spans, the ratios by which the layers place their elements on it.
     */
    fun fit(batch: SpriteBatch, sprite: Sprite, width: Float, height: Float, prefs: Prefs): FloatArray {
        val scale = maxOf(width / sprite.regionWidth, height / sprite.regionHeight)
        sprite.setSize(sprite.regionWidth * scale, sprite.regionHeight * scale)
        sprite.setPosition((width - sprite.width) / 2, (height - sprite.height) / 2)
        batch.projectionMatrix.setToOrtho2D(0f, 0f, width, height)
        return floatArrayOf(sprite.width / width, sprite.height / height)
    }
}
