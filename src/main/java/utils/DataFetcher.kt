package utils

import android.content.Context
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.decoders.Decrypt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a theme from the app's data server (its address is the setting R.string.data_server)
 * and stores it in filesDir under [Decrypt.themeName]. One download runs at a time.
 */
class DataFetcher private constructor(context: Context) {
    private var job: Job? = null

    /**
     * Fetches the theme of tier code [tier] in one orientation. Calls [onDone] once it is stored,
     * [onError] when the server answers that it has none, [onFail] when the server can't be
     * reached; none of them after [cancel].
     */
    @Synchronized
    fun fetch(context: Context, tier: Int, mode: Int, landscape: Boolean, onStart: () -> Unit, onDone: () -> Unit,
              onError: () -> Unit, onFail: () -> Unit) {
        job?.cancel()
        val name = Decrypt.themeName(tier, landscape)
        val orientation = if (landscape) "landscape" else "portrait"
        val url = URL(context.getString(R.string.data_server) + "theme?tier=$tier&orientation=$orientation")
        job = CoroutineScope(Dispatchers.IO).launch {
            onStart()
            val stored = try {
                val connection = url.openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val part = File(context.filesDir, "$name.part")
                        connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                        part.renameTo(File(context.filesDir, "$name.zip"))
                    } else false
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                if (isActive) onFail()
                return@launch
            }
            if (isActive) if (stored) onDone() else onError()
        }
    }

    @Synchronized
    fun cancel(context: Context) {
        job?.cancel()
        job = null
    }

    companion object : AppSingleton<DataFetcher>(::DataFetcher)
}
