package scenes

import android.content.Context
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.FileHandleResolver
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.utils.GdxRuntimeException
import com.zenvedor.snowfalllivewallpaper.decoders.DataEnsemble
import com.zenvedor.snowfalllivewallpaper.decoders.Decrypt
import java.io.File

/**
 * Loads what a wallpaper draws, a step each time [isReady] is asked on the render thread: in mode
 * 3 the stored theme's atlas, in mode 4 the user's photo and the app's snow atlas. A load error
 * calls [onFail] once.
 */
class AssetLoader(context: Context, data: DataEnsemble, private val mode: Int, landscape: Boolean, private val onFail: () -> Unit) {
    // Absolute names are stored files, the others the app's assets.
    private val manager = AssetManager(FileHandleResolver { if (File(it).isAbsolute) Gdx.files.absolute(it) else Gdx.files.internal(it) })
    private val atlasName = if (mode == 4) SNOW_ATLAS else
        File(File(context.filesDir, Decrypt.themeName(data.id, landscape)), Decrypt.ATLAS).path
    private val photoName = File(context.filesDir, Decrypt.MY_PHOTO).path
    private var failed = false

    init {
        manager.load(atlasName, TextureAtlas::class.java)
        if (mode == 4) manager.load(photoName, Texture::class.java)
    }

    fun isReady(): Boolean = !failed && try {
        manager.update()
    } catch (e: GdxRuntimeException) {
        failed = true
        onFail()
        false
    }

    fun getAtlas(): TextureAtlas? = if (manager.isLoaded(atlasName)) manager.get(atlasName, TextureAtlas::class.java) else null

    /** The user's photo, in mode 4. */
    fun getSprite(): Sprite? = if (mode == 4 && manager.isLoaded(photoName)) Sprite(manager.get(photoName, Texture::class.java)) else null

    fun dispose() = manager.dispose()

    companion object {
        const val SNOW_ATLAS = "snow/snow.atlas"
    }
}
