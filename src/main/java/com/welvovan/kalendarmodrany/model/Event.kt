/*
 * Holds one event, its users grouped by their reply, and its comment count.
 */
package com.welvovan.kalendarmodrany.model

data class Event(
    val id: Int,
    val name: String,
    val date: String,
    val time: String,
    val description: String,
    val attendees: List<User>,
    val excused: List<User>,
    val notResponded: List<User>,
    val commentsCount: Int
)
