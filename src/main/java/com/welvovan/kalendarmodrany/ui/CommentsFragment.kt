/*
 * Shows the comments of one event and lets the user post a new one. Once the view exists, a
 * fragment-scoped CommentViewModel feeds its comments LiveData into the adapter through
 * submitList, and its error messages go to the host activity as toasts. The back and send buttons
 * call into the activity and the view model, and loading for the event is requested last. The
 * fragment must be hosted by MainActivity, because several casts assume it.
 */
package com.welvovan.kalendarmodrany.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.MainActivity
import com.welvovan.kalendarmodrany.R
import com.welvovan.kalendarmodrany.adapter.CommentAdapter
import com.welvovan.kalendarmodrany.viewmodel.CommentViewModel

class CommentsFragment() : Fragment() {

    // Kept in the arguments, so the fragment that the system recreates reads the same event.
    private val eventId: Int get() = requireArguments().getInt("eventId")

    /**
     * Recreation by the system uses the empty constructor, so the id has to travel in the
     * arguments. Creating the fragment with the empty constructor and no arguments makes every
     * read of eventId throw.
     */
    constructor(eventId: Int) : this() {
        arguments = Bundle().apply { putInt("eventId", eventId) }
    }

    private lateinit var commentModel: CommentViewModel
    private lateinit var commentAdapter: CommentAdapter
    private lateinit var btnBack: Button
    private lateinit var commentMessage: EditText
    private lateinit var btnOdeslat: Button

    companion object{
        public const val TAG = "CommentsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The view model is scoped to the fragment, so the same instance survives configuration
        // changes while the view is rebuilt.
        commentModel = ViewModelProvider(this).get(CommentViewModel::class.java)
        commentAdapter = CommentAdapter(activity as MainActivity, commentModel)
        val recyclerView: RecyclerView = view.findViewById(R.id.commentsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = commentAdapter

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // rebuilt view does not stack duplicates.
        commentModel.comments.observe(viewLifecycleOwner) { comments ->
            commentAdapter.submitList(comments)
        }

        commentModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            (activity as MainActivity).showToastComments(errorMessage)
        }
        btnBack = view.findViewById(R.id.commentsBtnBack)
        btnBack.setOnClickListener {
            (activity as MainActivity).switchToEvents()
        }

        commentMessage = view.findViewById(R.id.commentCommentEditText)
        btnOdeslat = view.findViewById(R.id.commentsBtnOdeslat)
        btnOdeslat.setOnClickListener {
            // The field is cleared only once the server has taken the comment, so a send that
            // fails keeps the text. Empty input is passed on unchanged.
            commentModel.sendComment(eventId, commentMessage.text.toString()) { commentMessage.setText("") }
        }

        // This runs on every view creation, so coming back to the fragment asks for the list
        // again.
        commentModel.loadComments(eventId)

    }
}
