/*
 * Renders Event rows for a RecyclerView through ListAdapter, diffing by id and then by equals as
 * the comment list does. For each row, bind fills in the name, date and time, description, and
 * three numbered user lists whose sizes appear in their labels. It also sets the comments button
 * count. It reads the logged-in user id from "user_prefs" to decide which of the join and excuse
 * buttons to show. Clicks go to EventViewModel.updateAttendance with the action string "join" or
 * "excuse", or to MainActivity.switchToComments with the event id.
 */
package com.welvovan.kalendarmodrany.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.MainActivity
import com.welvovan.kalendarmodrany.R
import com.welvovan.kalendarmodrany.model.Event
import com.welvovan.kalendarmodrany.model.User
import com.welvovan.kalendarmodrany.viewmodel.EventViewModel

class EventAdapter(private val activity: MainActivity, private val viewModel: EventViewModel ) : ListAdapter<Event, EventAdapter.EventViewHolder>(EventDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
        return EventViewHolder(activity, view, viewModel)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class EventDiffCallback : DiffUtil.ItemCallback<Event>() {
        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Holders are reused across positions, so bind must reset each view's text, visibility and
     * click listener it relies on.
     */
    class EventViewHolder(
        private val activity: MainActivity,
        itemView: View,
        private val viewModel: EventViewModel
    ): RecyclerView.ViewHolder(itemView) {

        private var currentFragmentTag: String? = null
        private val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        private val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
        private val attendeesTextView: TextView = itemView.findViewById(R.id.attendeesTextView)
        private val attendeesLabelTextView: TextView = itemView.findViewById(R.id.attendeesLabelTextView)
        private val excusedTextView: TextView = itemView.findViewById(R.id.excusedTextView)
        private val excusedLabelTextView: TextView = itemView.findViewById(R.id.excusedLabelTextView)
        private val notRespondedTextView: TextView = itemView.findViewById(R.id.notRespondedTextView)
        private val notRespondedLabelTextView: TextView = itemView.findViewById(R.id.notRespondedLabelTextView)
        private val commentsButton: Button = itemView.findViewById(R.id.eventBtnComments)
        private val btnOmluvit: Button = itemView.findViewById(R.id.btnOmluvit)
        private val btnPrihlasit: Button = itemView.findViewById(R.id.btnPrihlasit)


        fun bind(event: Event) {

            val sharedPref = itemView.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            // The id is read on every bind; with none stored, the default -1 is compared, so
            // unless a listed user has id -1 the last branch shows both buttons.
            val userId = sharedPref.getInt("user_id", -1)


            nameTextView.text = event.name
            dateTextView.text = "${event.date} ${event.time}"
            descriptionTextView.text = event.description

            // Counts come from list sizes, e.g. three attendees give the label "Přihlášení (3):".
            attendeesLabelTextView.text = "Přihlášení (${event.attendees.size}):"
            excusedLabelTextView.text = "Omluvení (${event.excused.size}):"
            notRespondedLabelTextView.text = "Bez reakce (${event.notResponded.size}):"

            attendeesTextView.text = formatList(event.attendees)
            excusedTextView.text = formatList(event.excused)
            notRespondedTextView.text = formatList(event.notResponded)

            commentsButton.text = "Komentáře (${event.commentsCount})"

            // Setting the listener on every bind replaces the one from an earlier event, so a
            // recycled row opens comments for the event it now shows.
            commentsButton.setOnClickListener {
                activity.switchToComments(event.id)
            }

            // Zobrazit tlačítka podle toho, v jakém seznamu uživatel je
            if (event.attendees.any { it.id == userId }) {
                btnOmluvit.visibility = View.VISIBLE
                // A GONE button cannot be clicked, so its listener from an earlier bind is never
                // triggered here.
                btnPrihlasit.visibility = View.GONE
                btnOmluvit.setOnClickListener {
                    viewModel.updateAttendance(event.id, "excuse")
                }
            } else if (event.excused.any { it.id == userId }) {
                btnOmluvit.visibility = View.GONE
                btnPrihlasit.visibility = View.VISIBLE
                btnPrihlasit.setOnClickListener {
                    viewModel.updateAttendance(event.id, "join")
                }
            } else {
                btnOmluvit.visibility = View.VISIBLE
                btnPrihlasit.visibility = View.VISIBLE
                btnOmluvit.setOnClickListener {
                    viewModel.updateAttendance(event.id, "excuse")
                }
                btnPrihlasit.setOnClickListener {
                    viewModel.updateAttendance(event.id, "join")
                }
            }
        }



        /**
         * Numbers users from 1 in list order, one per line: users A and B give "1. A\n2. B"; an
         * empty list gives an empty string.
         */
        private fun formatList(users: List<User>): String {
            return users.mapIndexed { index, user -> "${index + 1}. ${user.name}" }
                .joinToString("\n")
        }
    }
}
