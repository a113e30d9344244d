/*
 * Calls the API client directly against Club.server and checks both the replies and what the
 * server stored. It then checks the toasts of MainActivity's public helpers and of
 * EventViewModel.loadComments.
 */
package com.welvovan.kalendarmodrany

import androidx.lifecycle.ViewModelProvider
import com.welvovan.kalendarmodrany.network.RetrofitClient
import com.welvovan.kalendarmodrany.viewmodel.EventViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CallsTest {

    @Test
    fun apiClientSendsAuthAndFieldsOfEveryCallToTheSetServer() = runBlocking {
        // reset reloads the server's data file first, so answers and comments from earlier tests
        // don't change these results.
        Club.reset()
        val api = RetrofitClient.apiService
        val email = "tomas@modrany.example"
        assertEquals(3, api.login(email, "podani3").userId)
        assertEquals(0, api.login(email, "spatne").status)
        assertEquals(listOf("Tomáš Dvořák"), api.getEvents(email, "podani3").data!![0].excused.map { it.name })
        assertEquals(1, api.updateAttendance(2, email, "podani3", "join").status)
        // The server accepts only join and excuse as the action, so maybe gets status 0.
        assertEquals(0, api.updateAttendance(2, email, "podani3", "maybe").status)
        assertEquals(1, api.addComment(2, email, "podani3", "Beru dres.").status)
        // Equality with a one-item list holds only while event 2 has no other comments in the data
        // file.
        assertEquals(listOf("Beru dres."), api.getComments(email, "podani3", 2).data!!.map { it.comment })
        // The server appends a new answer but changes an existing one in place, so last() is this
        // answer only if user 3 had no answer for event 2 before.
        val answer = Club.server.data.answers.last()
        assertEquals(Triple(2, 3, "join"), Triple(answer.eventId, answer.userId, answer.action))
    }

    @Test
    fun publicCallsShowTheirToasts() {
        Club.reset("petra@modrany.example")
        val activity = Club.start()
        activity.test(5)
        assertEquals("zmacknuto komentare - 5", ShadowToast.getTextOfLatestToast())
        activity.showToastComments("Zpráva")
        assertEquals("Zpráva", ShadowToast.getTextOfLatestToast())

        val viewModel = ViewModelProvider(activity)[EventViewModel::class.java]
        viewModel.loadComments(1)
        // Waits until the latest toast differs from the one set just before, that is, until the
        // loaded comment has been toasted.
        Club.waitUntil { ShadowToast.getTextOfLatestToast() != "Zpráva" }
        assertEquals("Petra Svobodová - Vezmu míče. (2026-12-17 20:15:00)", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Vezmu míče."), viewModel.comments.value?.map { it.comment })
    }
}
