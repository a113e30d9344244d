/*
 * UI tests of the events screen, each storing a login with Club.reset and starting MainActivity.
 * They check how the first event's row shows the event and its joined, excused and unanswered
 * lists, and which of the join and excuse buttons each user sees. They also check that clicks are
 * stored on the server and reload the row, that the menu switches screens and refreshes, and the
 * retry path when offline.
 */
package com.welvovan.kalendarmodrany

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.ui.FirstFragment
import com.welvovan.kalendarmodrany.ui.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ClubApiServer

@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    private fun visible(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun eventRowShowsTheEventWithItsThreeLists() {
        Club.reset("jan@modrany.example")
        val row = Club.row(Club.start(), R.id.recyclerView)

        assertEquals("Trénink", Club.text(row, R.id.nameTextView))
        // The server sends date and time as separate fields; the row is expected to show them
        // joined by a space.
        assertEquals("2027-01-05 18:00", Club.text(row, R.id.dateTextView))
        assertEquals("Hala Modřany, kurt 2", Club.text(row, R.id.descriptionTextView))
        // Each list has a label with its count in parentheses and a text of numbered names, one
        // name per line.
        assertEquals("Přihlášení (1):", Club.text(row, R.id.attendeesLabelTextView))
        assertEquals("1. Petra Svobodová", Club.text(row, R.id.attendeesTextView))
        assertEquals("Omluvení (1):", Club.text(row, R.id.excusedLabelTextView))
        assertEquals("1. Tomáš Dvořák", Club.text(row, R.id.excusedTextView))
        assertEquals("Bez reakce (1):", Club.text(row, R.id.notRespondedLabelTextView))
        assertEquals("1. Jan Novák", Club.text(row, R.id.notRespondedTextView))
        // The comments button carries the event's commentsCount.
        assertEquals("Komentáře (1)", Club.text(row, R.id.eventBtnComments))
    }

    @Test
    fun buttonsFollowTheUsersOwnList() {
        // email to (join shown, excuse shown): Petra joined, Tomáš excused himself, Jan has not answered
        val expected = mapOf(
            "petra@modrany.example" to (false to true),
            "tomas@modrany.example" to (true to false),
            "jan@modrany.example" to (true to true)
        )
        // Each pass reloads the server data and the stored login, so one user's run does not carry
        // into the next.
        for ((email, buttons) in expected) {
            Club.reset(email)
            val row = Club.row(Club.start(), R.id.recyclerView)
            assertEquals(email, buttons, visible(row, R.id.btnPrihlasit) to visible(row, R.id.btnOmluvit))
        }
    }

    @Test
    fun joinAndExcuseAreRecordedAndTheListReloads() {
        Club.reset("jan@modrany.example")
        val activity = Club.start()
        Club.row(activity, R.id.recyclerView).findViewById<View>(R.id.btnPrihlasit).performClick()
        // Waiting on the label count shows that the row was reloaded from the server after the
        // join.
        Club.waitUntil { Club.text(Club.row(activity, R.id.recyclerView), R.id.attendeesLabelTextView) == "Přihlášení (2):" }
        assertEquals("join", answerOf(Club.server, userId = 1))
        val joined = Club.row(activity, R.id.recyclerView)
        assertEquals("1. Petra Svobodová\n2. Jan Novák", Club.text(joined, R.id.attendeesTextView))
        assertFalse(visible(joined, R.id.btnPrihlasit))

        // Excusing after joining moves Jan between lists. The server changes his existing answer
        // in place, so answerOf still finds a single answer.
        joined.findViewById<View>(R.id.btnOmluvit).performClick()
        Club.waitUntil { Club.text(Club.row(activity, R.id.recyclerView), R.id.excusedLabelTextView) == "Omluvení (2):" }
        assertEquals("excuse", answerOf(Club.server, userId = 1))
        assertEquals("1. Tomáš Dvořák\n2. Jan Novák", Club.text(Club.row(activity, R.id.recyclerView), R.id.excusedTextView))
    }

    /**
     * Looks only at event 1; first() throws if the user has no answer there.
     */
    private fun answerOf(server: ClubApiServer, userId: Int) =
        server.data.answers.first { it.eventId == 1 && it.userId == userId }.action

    @Test
    fun menuSwitchesScreensAndRefreshShowsOnlyOnEventsAndReloads() {
        Club.reset("jan@modrany.example")
        val activity = Club.start()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Club.waitUntil { list.adapter?.itemCount == 2 }
        assertTrue(menu.findItem(R.id.action_refresh).isVisible)

        shadowOf(activity).clickMenuItem(R.id.action_settings)
        Club.waitUntil { Club.screen(activity) is SettingsFragment }
        assertFalse(menu.findItem(R.id.action_refresh).isVisible)

        shadowOf(activity).clickMenuItem(R.id.action_events)
        Club.waitUntil { Club.screen(activity) is FirstFragment }
        assertTrue(menu.findItem(R.id.action_refresh).isVisible)

        // After switching back, the events screen is a new fragment, so its list is looked up
        // again instead of reusing list.
        val reloaded = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Club.waitUntil { reloaded.adapter?.itemCount == 2 }
        // The event is added straight to the server's list, so only a new request can show a third
        // item, and the count proves that refresh reloads.
        Club.server.data.events.add(ClubApiServer.Event(3, "Přátelák", "2027-02-01", "19:00", "Hala Modřany"))
        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        Club.waitUntil { reloaded.adapter?.itemCount == 3 }
    }

    @Test
    fun noConnectionShowsRetryAndRetryReloadsOnceConnected() {
        Club.reset("jan@modrany.example")
        // Disconnecting before start makes the first load take the offline path: error text and
        // retry button shown, no request, an empty list.
        Club.connect(false)
        val activity = Club.start()
        Club.waitUntil { true }
        val retry = activity.findViewById<View>(R.id.retryButton)
        val error = activity.findViewById<TextView>(R.id.errorMessageTextView)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Nejste připojen k internetu", error.text.toString())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount)

        Club.connect(true)
        retry.performClick()
        // Waiting for a bound row proves that retry reloaded the events; by then the error and the
        // retry button are hidden.
        Club.row(activity, R.id.recyclerView)
        assertEquals(View.GONE, retry.visibility)
        assertEquals(View.GONE, error.visibility)
    }
}
