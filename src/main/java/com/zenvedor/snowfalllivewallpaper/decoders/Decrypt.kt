package com.zenvedor.snowfalllivewallpaper.decoders

import android.content.Context
import org.json.JSONException
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.util.zip.ZipInputStream

/**
 * Reads the wallpaper's stored data. A theme is stored as the zip that the data server sent (its
 * atlas and instructions.json) and is unpacked beside it; the user's own wallpaper is stored as a
 * serialized [PacketSnow] holding its instructions, with its photo in myPhoto0.png.
 */
class Decrypt {
    /** The theme stored for [tier] in the orientation of the surface, or null when it is missing or broken. */
    fun getRawUnzippedData(context: Context, tier: Int, mode: Int, width: Int, height: Int): DataEnsemble? {
        val name = themeName(tier, width >= height)
        val dir = File(context.filesDir, name)
        return try {
            dir.mkdirs()
            ZipInputStream(File(context.filesDir, "$name.zip").inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                    File(dir, File(entry.name).name).outputStream().use { zip.copyTo(it) }
                }
            }
            DataEnsemble(tier, InstructionsPojo.parse(File(dir, INSTRUCTIONS).readText()))
        } catch (e: IOException) {
            null
        } catch (e: JSONException) {
            null
        }
    }

    /** The user's own wallpaper, or null when none is stored or it is broken. */
    fun getMyWallData(context: Context): DataEnsemble? = try {
        val packet = ObjectInputStream(File(context.filesDir, MY_WALL_DATA).inputStream()).use { it.readObject() as PacketSnow }
        DataEnsemble(MY_WALLPAPER_ID, InstructionsPojo.parse(String(packet.s)))
    } catch (e: IOException) {
        null
    } catch (e: ClassNotFoundException) {
        null
    } catch (e: ClassCastException) {
        null
    } catch (e: JSONException) {
        null
    }

    companion object {
        const val INSTRUCTIONS = "instructions.json"
        const val ATLAS = "theme.atlas"
        const val MY_WALL_DATA = "myWallData"
        const val MY_PHOTO = "myPhoto0.png"
        const val MY_WALLPAPER_ID = 4000

        /** The name under which a theme is stored in filesDir: as a zip, and unpacked in a folder. */
        fun themeName(tier: Int, landscape: Boolean) = "theme_${tier}_" + if (landscape) "landscape" else "portrait"
    }
}
