// Stand-in for the app's data server, on this machine at the address of the setting
// R.string.data_server. GET /theme?tier=<tier code>&orientation=... answers with the theme folder
// stubs/server/themes/<tier code> as a zip (its atlas and instructions.json), or 404 when there is
// none; it keeps the query of each such request. Any other GET answers with the file of that path
// in stubs/server: /life, the settings app's life response, and the thumbnails it names.
package host

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.util.Collections
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DataServer(address: String, private val root: File = File("stubs/server")) {
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress(URL(address).host, URL(address).port), 0)

    init {
        server.createContext("/") { exchange ->
            val file = File(root, exchange.requestURI.path.removePrefix("/"))
            if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.createContext("/theme") { exchange ->
            val query = exchange.requestURI.query.orEmpty()
            requests += query
            val tier = query.split('&').firstOrNull { it.startsWith("tier=") }?.substringAfter('=')
            val files = tier?.let { File(root, "themes/$it").listFiles() }
            if (files == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val zip = ByteArrayOutputStream()
                ZipOutputStream(zip).use { out ->
                    for (file in files.sortedBy { it.name }) {
                        out.putNextEntry(ZipEntry(file.name))
                        file.inputStream().use { it.copyTo(out) }
                    }
                }
                exchange.responseHeaders.add("Content-Type", "application/zip")
                exchange.sendResponseHeaders(200, zip.size().toLong())
                exchange.responseBody.use { it.write(zip.toByteArray()) }
            }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
