/*
 * Shows the event list, with an error text and a retry button that appear or hide together. A
 * fragment-scoped EventViewModel supplies three LiveData values: events go to the adapter,
 * errorMessage fills the text, and retry switches both views between visible and gone. The retry
 * button calls retryLoadingEvents, and loading starts through the public refreshEvents so the host
 * can trigger a reload as well.
 */
package com.welvovan.kalendarmodrany.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvovan.kalendarmodrany.MainActivity
import com.welvovan.kalendarmodrany.R
import com.welvovan.kalendarmodrany.adapter.EventAdapter
import com.welvovan.kalendarmodrany.viewmodel.EventViewModel

class FirstFragment : Fragment() {

    private lateinit var viewModel: EventViewModel
    private lateinit var eventAdapter: EventAdapter

    private lateinit var retryButton: Button
    private lateinit var errorMessageTextView: TextView

    companion object{
        public const val TAG = "FirstFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The instance is kept per fragment, so it outlives view rebuilds and the observers below
        // attach to the same data each time.
        viewModel = ViewModelProvider(this).get(EventViewModel::class.java)
        eventAdapter = EventAdapter(activity as MainActivity, viewModel)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = eventAdapter

        retryButton = view.findViewById(R.id.retryButton)
        errorMessageTextView = view.findViewById(R.id.errorMessageTextView)

        viewModel.events.observe(viewLifecycleOwner) { events ->
            eventAdapter.submitList(events)
        }

        // The text is updated even while hidden; only retry controls whether it shows.
        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            errorMessageTextView.text = errorMessage
        }

        // For example, true shows both the button and the error text, and false hides both with
        // GONE so they take no space in the layout.
        viewModel.retry.observe(viewLifecycleOwner) { shouldRetry ->
            if (shouldRetry) {
                retryButton.visibility = View.VISIBLE
                errorMessageTextView.visibility = View.VISIBLE
            } else {
                retryButton.visibility = View.GONE
                errorMessageTextView.visibility = View.GONE
            }
        }

        retryButton.setOnClickListener {
            viewModel.retryLoadingEvents()
        }

        refreshEvents()
    }

    /**
     * This depends on viewModel, which is assigned in onViewCreated, so calling it before then
     * throws.
     */
    public fun refreshEvents() {
        viewModel.loadEvents()
    }
}
