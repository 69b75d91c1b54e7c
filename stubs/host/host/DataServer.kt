// Stand-in for the app's data server, on this machine at the address of the setting
// R.string.data_server. GET /theme?tier=<tier code>&orientation=... answers with the theme folder
// stubs/server/themes/<tier code> as a zip (its atlas and instructions.json), or 404 when there is
// none. It keeps the query of each request.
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
