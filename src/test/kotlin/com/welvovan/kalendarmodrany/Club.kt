package com.welvovan.kalendarmodrany

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.ClubApiServer
import java.io.File

/**
 * The stub API server shared by every test and the launcher, with the app pointed at it.
 */
object Club {
    private val dataFile = File("stubs/club-data.json")

    val server: ClubApiServer by lazy {
        ClubApiServer(0, dataFile).also { System.setProperty("api.base.url", it.baseUrl) }
    }

    /** Gives the server its data file's content again, and stores a login when [email] is given. */
    fun reset(email: String? = null) {
        // The view model factory keeps the first Application of the process; Robolectric makes
        // a new one for each test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        server.load(dataFile)
        val user = server.data.users.firstOrNull { it.email == email } ?: return
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
            .putString("email", user.email)
            .putString("password", user.password)
            .putInt("user_id", user.id)
            .commit()
    }

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until [condition] holds, while OkHttp's threads talk to the server. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The row at [position] of the list [listId] on the current screen, once it is shown. */
    fun row(activity: MainActivity, listId: Int, position: Int = 0): View {
        var row: View? = null
        waitUntil {
            row = activity.findViewById<RecyclerView>(listId)?.findViewHolderForAdapterPosition(position)?.itemView
            row != null
        }
        return row!!
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** Connects or disconnects the device's active network. */
    fun connect(connected: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            ) else null
        )
    }

    /** The texts (or hints, where empty) of the visible text views below [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
