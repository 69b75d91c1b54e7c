package com.zenvedor.snowfalllivewallpaper.decoders

import org.json.JSONObject

/**
 * What each layer of a theme draws, read from the theme's instructions.json. Positions are
 * fractions of the backdrop, sizes fractions of its width, speeds fractions of the screen per
 * second and periods seconds. A theme may leave out every part but the snow.
 */
class InstructionsPojo(
    val snow: Snow,
    val frost: Frost?,
    val wind: Wind?,
    val sparkles: Sparkles?,
    val background: List<Element>
) {
    class Snow(val region: String, val count: Int, val speed: Float, val size: Float, val drift: Float)
    class Frost(val region: String, val height: Float, val alpha: Float, val period: Float)
    class Wind(val region: String, val y: Float, val size: Float, val speed: Float, val every: Float)
    class Sparkles(val region: String, val count: Int, val size: Float, val period: Float)
    class Element(val region: String, val x: Float, val y: Float, val size: Float, val vx: Float, val vy: Float, val fade: Float)

    companion object {
        /** Throws JSONException when the text is not a theme's instructions. */
        fun parse(text: String): InstructionsPojo {
            val json = JSONObject(text)
            fun JSONObject.f(name: String) = optDouble(name, 0.0).toFloat()
            val snow = json.getJSONObject("snow").run {
                Snow(getString("region"), getInt("count"), f("speed"), f("size"), f("drift"))
            }
            val frost = json.optJSONObject("frost")?.run { Frost(getString("region"), f("height"), f("alpha"), f("period")) }
            val wind = json.optJSONObject("wind")?.run { Wind(getString("region"), f("y"), f("size"), f("speed"), f("every")) }
            val sparkles = json.optJSONObject("sparkles")?.run { Sparkles(getString("region"), getInt("count"), f("size"), f("period")) }
            val elements = json.optJSONArray("background")
            val background = List(elements?.length() ?: 0) { i ->
                elements!!.getJSONObject(i).run { Element(getString("region"), f("x"), f("y"), f("size"), f("vx"), f("vy"), f("fade")) }
            }
            return InstructionsPojo(snow, frost, wind, sparkles, background)
        }
    }
}
