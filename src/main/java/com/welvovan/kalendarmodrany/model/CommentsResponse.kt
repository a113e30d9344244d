/*
 * Wraps the reply to comment calls; ids and comment list may be absent.
 */
package com.welvovan.kalendarmodrany.model

class CommentsResponse(
    val status: Int,
    val message: String,
    val userId: Int?,
    val commentId: Int?,
    val data: List<Comment>?
)
