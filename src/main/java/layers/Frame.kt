package layers

import com.badlogic.gdx.Gdx

/**
 * Where the backdrop lies on the screen: centred, spanning [wRatio] screen widths and [hRatio]
 * screen heights. Turns a theme's backdrop fractions into screen pixels.
 */
internal class Frame(wRatio: Float, hRatio: Float) {
    val screenWidth = Gdx.graphics.width.toFloat()
    val screenHeight = Gdx.graphics.height.toFloat()
    val width = screenWidth * wRatio
    val height = screenHeight * hRatio

    fun x(fraction: Float) = (screenWidth - width) / 2 + fraction * width
    fun y(fraction: Float) = (screenHeight - height) / 2 + fraction * height
}
