/*
 * Holds one comment as the server returns it, with author and date.
 */
package com.welvovan.kalendarmodrany.model

class Comment(
    val id: Int,
    val comment: String,
    val date: String,
    val userName: String
)
