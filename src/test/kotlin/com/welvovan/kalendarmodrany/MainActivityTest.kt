/*
 * Checks that MainActivity opens the login screen when no login is stored and the events screen
 * when Club.reset has stored one, with the app name as the toolbar title.
 */
package com.welvovan.kalendarmodrany

import com.welvovan.kalendarmodrany.ui.FirstFragment
import com.welvovan.kalendarmodrany.ui.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsLoginWithoutStoredLoginAndEventsWithIt() {
        Club.reset()
        val first = Club.start()
        assertEquals(first.getString(R.string.app_name), first.supportActionBar?.title)
        assertTrue(Club.screen(first) is SettingsFragment)

        // This reset also stores Jan's login before the second start.
        Club.reset("jan@modrany.example")
        val second = Club.start()
        assertTrue(Club.screen(second) is FirstFragment)
    }
}
