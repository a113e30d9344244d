/*
 * Drives the login screen from a clean start with no stored login. A right password must store the
 * email, password and user id and open the events; an empty field or a wrong password must only
 * show a toast.
 */
package com.welvovan.kalendarmodrany

import android.content.Context
import android.view.View
import android.widget.EditText
import com.welvovan.kalendarmodrany.ui.FirstFragment
import com.welvovan.kalendarmodrany.ui.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private fun logIn(activity: MainActivity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.emailEditText).setText(email)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<View>(R.id.loginButton).performClick()
    }

    @Test
    fun loginStoresTheUserAndOpensTheEvents() {
        Club.reset()
        val activity = Club.start()
        // The server gives Petra user id 2, which the stored user_id must match.
        logIn(activity, "petra@modrany.example", "blok2")
        Club.waitUntil { Club.screen(activity) is FirstFragment }

        val prefs = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        assertEquals("petra@modrany.example", prefs.getString("email", null))
        assertEquals("blok2", prefs.getString("password", null))
        assertEquals(2, prefs.getInt("user_id", -1))
    }

    @Test
    fun emptyFieldOrWrongPasswordIsTold() {
        Club.reset()
        val activity = Club.start()
        logIn(activity, "petra@modrany.example", "")
        // No wait is needed: the empty-field check shows its toast synchronously on the click,
        // without any request.
        assertEquals("Vyplňte e-mail a heslo", ShadowToast.getTextOfLatestToast())

        logIn(activity, "petra@modrany.example", "spatne")
        // The refusal comes back from the server asynchronously, so the test waits for a toast
        // other than the previous one.
        Club.waitUntil { ShadowToast.getTextOfLatestToast() != "Vyplňte e-mail a heslo" }
        assertEquals("Nepodařilo se přihlásit: Neplatný e-mail nebo heslo", ShadowToast.getTextOfLatestToast())
        assertTrue(Club.screen(activity) is SettingsFragment)
        // A failed login writes nothing to user_prefs.
        assertFalse(activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).contains("email"))
    }
}
