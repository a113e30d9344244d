package com.welvovan.kalendarmodrany.model

/**
 * A member in an event's attendees, excused or notResponded list; Gson fills it by name.
 */
data class User(
    val id: Int,
    val name: String
)
