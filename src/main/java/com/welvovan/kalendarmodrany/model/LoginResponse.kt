/*
 * Wraps the reply to login, event and attendance calls; id and events may be null.
 */
package com.welvovan.kalendarmodrany.model

data class LoginResponse(
    val status: Int,
    val message: String,
    val userId: Int?,
    val data: List<Event>?
)
