// Stand-in for the device's OpenGL ES 2.0 (GL20, and the GL10 that GLSurfaceView hands over):
// there is no GPU here. It answers what libGDX's SpriteBatch, Texture and TextureAtlas ask (ids,
// compile and link status, the sprite shader's attributes and uniforms) and keeps, for each quad
// that a draw call sends, its texture, position and texture coordinates, so that a host can tell
// what was drawn.
package host

import com.badlogic.gdx.graphics.GL20
import java.lang.reflect.Proxy
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.ShortBuffer

class StandInGL {
    /** A quad as drawn: its texture, lower left corner, and its texture coordinates' centre. */
    data class Quad(val texture: Int, val x: Float, val y: Float, val u: Float, val v: Float)

    val quads = mutableListOf<Quad>()
    /** The width and height of each texture that was given an image. */
    val sizes = HashMap<Int, Pair<Int, Int>>()
    private var nextId = 1
    private var texture = 0
    private val pointers = HashMap<Int, Pair<FloatBuffer, Int>>()

    val gl: GL20 = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(GL20::class.java, javax.microedition.khronos.opengles.GL10::class.java)) { _, method, args ->
        when (method.name) {
            "glCreateShader", "glCreateProgram", "glGenTexture", "glGenBuffer", "glGenFramebuffer",
            "glGenRenderbuffer", "glGetUniformLocation" -> nextId++
            "glGetShaderiv", "glGetProgramiv" -> (args[2] as IntBuffer).put(0, when (args[1]) {
                GL20.GL_ACTIVE_ATTRIBUTES -> ATTRIBUTES.size
                GL20.GL_ACTIVE_UNIFORMS -> 0
                else -> 1
            })
            "glGetIntegerv" -> (args[1] as IntBuffer).put(0, 4096)
            "glGetActiveAttrib" -> ATTRIBUTES[args[1] as Int]
            "glGetAttribLocation" -> ATTRIBUTES.indexOf(args[1])
            "glGetString" -> if (args[0] == GL20.GL_VERSION) "OpenGL ES 2.0 stand-in" else "stand-in"
            "glGetShaderInfoLog", "glGetProgramInfoLog" -> ""
            "glBindTexture" -> { texture = args[1] as Int; null }
            "glTexImage2D" -> { if (args[1] == 0) sizes[texture] = args[3] as Int to args[4] as Int; null }
            "glVertexAttribPointer" -> { (args[5] as? FloatBuffer)?.let { pointers[args[0] as Int] = it to it.position() }; null }
            "glDrawElements" -> { (args[3] as? ShortBuffer)?.let { record(it, args[1] as Int) }; null }
            else -> null
        }.let { result ->
            when (method.returnType) {
                Int::class.javaPrimitiveType -> result as? Int ?: 0
                Boolean::class.javaPrimitiveType -> false
                String::class.java -> result as? String
                else -> null
            }
        }
    } as GL20

    /** Keeps the quads of a draw call: SpriteBatch sends six indices per quad, over four vertices each. */
    private fun record(indices: ShortBuffer, count: Int) {
        val (positions, positionStart) = pointers[0] ?: return
        val (coordinates, coordinateStart) = pointers[2] ?: return
        val first = indices.get(indices.position()).toInt()
        for (quad in 0 until count / 6) {
            val lower = (first + quad * 4) * VERTEX_FLOATS
            val upper = lower + 2 * VERTEX_FLOATS
            quads += Quad(texture, positions.get(positionStart + lower), positions.get(positionStart + lower + 1),
                (coordinates.get(coordinateStart + lower) + coordinates.get(coordinateStart + upper)) / 2,
                (coordinates.get(coordinateStart + lower + 1) + coordinates.get(coordinateStart + upper + 1)) / 2)
        }
    }

    companion object {
        private val ATTRIBUTES = listOf("a_position", "a_color", "a_texCoord0")
        private const val VERTEX_FLOATS = 5
    }
}
