package staticClasses.server

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.zenvedor.snowfalllivewallpaper.R
import helpers.ScreenRouter
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * What the app's server tells the settings app (at the address of the setting
 * R.string.data_server): its life response, with the store's name and the wallpapers on offer.
 */
object ServerData {
    enum class St { idle, loading, ready, failed, picsAlreadyShown }

    class Flag {
        @Volatile var value = false
    }

    class ControlPojo(val storeName: String, val latestVersion: Int)

    /** A wallpaper on offer: its theme ("basic" or "premium") and tier, and its thumbnail's address on the server. */
    class ServerItem(val id: Int, val name: String, val theme: String, val tier: Int, val thumbnail: String)

    @Volatile var jsonStatus = St.idle
    @Volatile var controlPojo: ControlPojo? = null
    @Volatile var items: List<ServerItem> = emptyList()
    val itemLikeStatus = ConcurrentHashMap<Int, Boolean>()
    /** Whether the user has set a wallpaper from the app, and whether they have gone to rate it. */
    val interactedInside = Flag()
    val rateUsClicked = Flag()

    /** Asks the server for its life response, unless it is there or on its way; [force] asks again. */
    @Synchronized
    fun initialise(context: Context, force: Boolean) {
        if (!force && (jsonStatus == St.loading || serverLifeResponseReady())) return
        jsonStatus = St.loading
        val address = context.getString(R.string.data_server) + "life"
        thread {
            jsonStatus = try {
                read(JSONObject(URL(address).readText()))
                St.ready
            } catch (e: IOException) {
                St.failed
            } catch (e: JSONException) {
                St.failed
            }
        }
    }

    private fun read(life: JSONObject) {
        val list = life.getJSONArray("items")
        items = List(list.length()) { i ->
            list.getJSONObject(i).run { ServerItem(getInt("id"), getString("name"), getString("theme"), getInt("tier"), getString("thumbnail")) }
        }
        itemLikeStatus.clear()
        for (i in 0 until list.length()) itemLikeStatus[items[i].id] = list.getJSONObject(i).optBoolean("liked")
        controlPojo = ControlPojo(life.getString("storeName"), life.getInt("latestVersion"))
    }

    /**
     * Calls [onReady] once the life response is there, or [onFailed] once the server could not be
     * reached, looking again every 100 ms on [handler] until one of them.
     */
    fun whenAnswered(handler: Handler, onReady: () -> Unit, onFailed: () -> Unit) {
        handler.post(object : Runnable {
            override fun run() {
                when {
                    serverLifeResponseReady() -> onReady()
                    jsonStatus == St.failed -> onFailed()
                    else -> handler.postDelayed(this, 100)
                }
            }
        })
    }

    fun serverLifeResponseReady() = controlPojo != null && (jsonStatus == St.ready || jsonStatus == St.picsAlreadyShown)

    /** Leaves the app: its next start begins again at the splash screen. */
    fun appExit(activity: Activity) {
        ScreenRouter.setTag("splashScreen")
        activity.finishAffinity()
    }
}
