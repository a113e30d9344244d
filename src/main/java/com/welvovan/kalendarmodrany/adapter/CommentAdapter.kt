/*
 * Shows Comment objects in a RecyclerView through ListAdapter, which diffs each submitted list
 * against the previous one using CommentDiffCallback. Two comments count as the same row when
 * their ids match, and the row is rebound only when equals reports a change. Each view holder
 * inflates item_comment, looks up its three text views once, and bind copies the comment's user
 * name, date and text into them. The activity and view model given to the adapter are handed on to
 * every holder it creates.
 */
package com.welvovan.kalendarmodrany.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.MainActivity
import com.welvovan.kalendarmodrany.R
import com.welvovan.kalendarmodrany.model.Comment
import com.welvovan.kalendarmodrany.viewmodel.CommentViewModel

class CommentAdapter(private val activity: MainActivity, private val commentModel: CommentViewModel ) : ListAdapter<Comment, CommentAdapter.CommentViewHolder>(
    CommentDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        // The false argument lets RecyclerView attach the inflated row itself while still using
        // the parent's layout params.
        return CommentViewHolder(activity, view, commentModel)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class CommentDiffCallback : DiffUtil.ItemCallback<Comment>() {
        /**
         * Matching by id lets DiffUtil treat an edited comment as an update of the same row rather
         * than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
            return oldItem == newItem
        }
    }

    class CommentViewHolder(
        private val activity: MainActivity,
        itemView: View,
        private val commentModel: CommentViewModel
    ): RecyclerView.ViewHolder(itemView) {

        private var currentFragmentTag: String? = null
        /**
         * These lookups run once per holder; holders are recycled, so bind only overwrites the
         * text of the cached views.
         */
        private val nameTextView: TextView = itemView.findViewById(R.id.commentsNameTextView)
        private val dateTextView: TextView = itemView.findViewById(R.id.commentDateTextView)
        private val commentTextView: TextView = itemView.findViewById(R.id.commentCommentTextView)

        fun bind(comment: Comment) {

            val sharedPref = itemView.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            val userId = sharedPref.getInt("user_id", -1)

            // All three fields are set on every bind, so a recycled row never keeps a previous
            // comment's text.
            nameTextView.text = comment.userName
            dateTextView.text = comment.date
            commentTextView.text = comment.comment
        }

    }
}
