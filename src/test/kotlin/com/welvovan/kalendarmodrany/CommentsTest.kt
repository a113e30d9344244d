/*
 * UI tests of the comments screen, each reached through openComments: Jan is logged in, the first
 * event's comments button is clicked, and the test waits for the fragment change. They check a
 * row's fields and the back button, recreation, a sent comment reaching the server and the list,
 * and the toasts for a refused comment and for no connection.
 */
package com.welvovan.kalendarmodrany

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.ui.CommentsFragment
import com.welvovan.kalendarmodrany.ui.FirstFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    /** Starts the app logged in as Jan and opens the comments of the first event. */
    private fun openComments(): MainActivity {
        Club.reset("jan@modrany.example")
        val activity = Club.start()
        // Club.row waits until the events list has bound its first row, so the click cannot come
        // before the events load.
        Club.row(activity, R.id.recyclerView).findViewById<View>(R.id.eventBtnComments).performClick()
        Club.waitUntil { Club.screen(activity) is CommentsFragment }
        return activity
    }

    private fun send(activity: MainActivity, message: String) {
        activity.findViewById<EditText>(R.id.commentCommentEditText).setText(message)
        activity.findViewById<View>(R.id.commentsBtnOdeslat).performClick()
    }

    @Test
    fun commentsShowAuthorDateAndTextAndBackReturnsToEvents() {
        val activity = openComments()
        val row = Club.row(activity, R.id.commentsRecyclerView)
        assertEquals("Petra Svobodová", Club.text(row, R.id.commentsNameTextView))
        assertEquals("2026-12-17 20:15:00", Club.text(row, R.id.commentDateTextView))
        assertEquals("Vezmu míče.", Club.text(row, R.id.commentCommentTextView))

        activity.findViewById<View>(R.id.commentsBtnBack).performClick()
        Club.waitUntil { Club.screen(activity) is FirstFragment }
    }

    @Test
    fun commentsScreenSurvivesRecreation() {
        val activity = openComments()
        activity.recreate()
        // Passes if recreating the activity and idling the looper throw nothing; there is no
        // assertion.
        Club.waitUntil { true }
    }

    @Test
    fun addedCommentIsStoredToldClearedAndListed() {
        val activity = openComments()
        val list = activity.findViewById<RecyclerView>(R.id.commentsRecyclerView)
        // Starting from the one loaded comment means a count of 2 can only come from the reload
        // after sending.
        Club.waitUntil { list.adapter?.itemCount == 1 }
        send(activity, "Přijdu o deset minut později.")

        Club.waitUntil { list.adapter?.itemCount == 2 }
        assertEquals("", activity.findViewById<EditText>(R.id.commentCommentEditText).text.toString())
        assertEquals("Komentář byl přidán", ShadowToast.getTextOfLatestToast())
        // The server appends new comments, so last() is the one just sent.
        val stored = Club.server.data.comments.last()
        assertEquals(1 to "Přijdu o deset minut později.", stored.userId to stored.comment)
        assertEquals("Jan Novák", Club.text(Club.row(activity, R.id.commentsRecyclerView, 1), R.id.commentsNameTextView))
    }

    @Test
    fun refusedCommentAndNoConnectionAreTold() {
        val activity = openComments()
        // The server trims the message and refuses an empty one with status 0, so nothing is
        // stored and the count stays 1.
        send(activity, "")
        Club.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Nepodařilo se přidat komentář: Komentář nesmí být prázdný", ShadowToast.getTextOfLatestToast())
        assertEquals(1, Club.server.data.comments.size)

        // Offline, sendComment returns before any request is made, so the server still has one
        // comment and the typed text is kept.
        Club.connect(false)
        send(activity, "Bez signálu")
        Club.waitUntil { ShadowToast.getTextOfLatestToast() == "Nejste připojen k internetu" }
        assertEquals(1, Club.server.data.comments.size)
        assertEquals("Bez signálu", activity.findViewById<EditText>(R.id.commentCommentEditText).text.toString())
    }
}
