package layers

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.Rectangle

/** An image button of [width] by [height] centred on ([centerX], [centerY]) in drawing coordinates. */
class Button(assetPath: String, centerX: Float, centerY: Float, width: Float, height: Float) {
    private val texture = Texture(Gdx.files.internal(assetPath))
    private val bounds = Rectangle(centerX - width / 2, centerY - height / 2, width, height)
    @Volatile private var pressed = false

    fun draw(batch: SpriteBatch) = batch.draw(texture, bounds.x, bounds.y, bounds.width, bounds.height)

    /** Whether a touch at screen coordinates, whose y runs downwards, falls on the button. */
    fun contains(screenX: Int, screenY: Int) = bounds.contains(screenX.toFloat(), Gdx.graphics.height - screenY.toFloat())

    fun isPressed() = pressed

    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }
}
