/*
 * Hosts one fragment container and swaps between an events list, a settings (login) screen and a
 * comments screen, picking the first one from whether credentials are stored in the "user_prefs"
 * preferences. Each switch method records a tag, replaces the container's fragment under that same
 * tag, then invalidates the options menu so onPrepareOptionsMenu can show the refresh item only
 * while the events fragment is active. Refresh finds the events fragment by its tag and forwards
 * the call. The adapters call back into this activity to open comments and show toasts.
 */
package com.welvovan.kalendarmodrany

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welvovan.kalendarmodrany.ui.CommentsFragment
import com.welvovan.kalendarmodrany.ui.FirstFragment
import com.welvovan.kalendarmodrany.ui.SettingsFragment

class MainActivity : AppCompatActivity() {

    /**
     * Tag of the fragment last put in the container, or null before onCreate picks a screen;
     * onPrepareOptionsMenu reads it, so each switch method sets it before invalidating the menu.
     */
    private var currentFragmentTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.app_name)

        // The events list opens only when both email and password are non-empty (null counts as
        // empty); with either missing the settings screen is shown instead.
        val sharedPref = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val email = sharedPref.getString("email", "")
        val password = sharedPref.getString("password", "")

        if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
            switchToEvents()
        } else {
            switchToSettings() // Zobrazit přihlašovací obrazovku
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Skrýt tlačítko refresh, pokud nejsme ve fragmentu pro události
        val refreshItem = menu?.findItem(R.id.action_refresh)
        // An exact match on "FirstFragment" is needed, so in settings or comments the refresh
        // action is hidden.
        refreshItem?.isVisible = (currentFragmentTag == "FirstFragment")
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true to mark the click consumed; any other id goes to the base
        // class.
        return when (item.itemId) {
            R.id.action_events -> {
                switchToEvents()
                true
            }
            R.id.action_settings -> {
                switchToSettings()
                true
            }
            R.id.action_refresh -> {
                refreshEvents() // Refresh fragmentu
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun switchToEvents() {
        currentFragmentTag = "FirstFragment"
        // commit() runs the replacement later, so the fragment is not attached yet, but the menu
        // depends only on the tag field, which is already set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, FirstFragment(), "FirstFragment")
            .commit()
        invalidateOptionsMenu()
    }

    private fun switchToSettings() {
        currentFragmentTag = "SettingsFragment"
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, SettingsFragment(), "SettingsFragment")
            .commit()
        invalidateOptionsMenu()
    }

    fun switchToComments(eventId: Int) {
        currentFragmentTag = "CommentsFragment"
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, CommentsFragment(eventId), "CommentsFragment")
            .commit()
        invalidateOptionsMenu()
    }

    private fun refreshEvents() {
        // The tag must match the one used in switchToEvents; the as? cast gives null when no
        // fragment has that tag or it is another type, and then nothing is refreshed.
        val fragment = supportFragmentManager.findFragmentByTag("FirstFragment") as? FirstFragment
        fragment?.refreshEvents()
    }

    fun test(eventId: Int) {
        Toast.makeText(application, "zmacknuto komentare - $eventId", Toast.LENGTH_LONG).show()
    }

    fun showToastComments(message: String) {
        Toast.makeText(application, message, Toast.LENGTH_LONG).show()
    }

}
