/*
 * Lists the codes read before for the completion URL that newInstance stores in the arguments.
 * When the view is made, a RecyclerView is bound to the adapter and the ViewModel's cells are
 * observed for the view's lifetime. reloadData then asks for the rows, passing the host activity
 * as the callback that each cell uses on tap. An empty-state view shows while there are no rows.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell
import li.yapp.sdk.features.barcode.presentation.viewmodel.YLBarcodeReaderHistoryViewModel
import observers.SwitchingObserver

/** The codes read before for the reader's completion URL; a tap sends the code back as if read again. */
@AndroidEntryPoint
class YLBarcodeReaderHistoryFragment : Hilt_YLBarcodeReaderHistoryFragment() {
    private val viewModel: YLBarcodeReaderHistoryViewModel by viewModels()
    private val adapter = Adapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_barcode_reader_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.history_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val empty = view.findViewById<View>(R.id.history_empty)
        // The observed value is cast back to a list of cells. Anything else becomes an empty list,
        // which shows the empty view.
        viewModel.cells.observe(viewLifecycleOwner, SwitchingObserver(4) { value ->
            @Suppress("UNCHECKED_CAST")
            adapter.cells = value as? List<YLBarcodeReaderHistoryCell> ?: emptyList()
            empty.visibility = if (adapter.cells.isEmpty()) View.VISIBLE else View.GONE
        })
        // The host activity must implement the cell callback; otherwise this cast throws while the
        // view is being created.
        val callBack = requireActivity() as YLBarcodeReaderHistoryCell.CallBack
        // Runs on every view creation, so returning here from the back stack loads the rows again.
        viewModel.reloadData(requireArguments().getString(ARG_COMPLETION).orEmpty(), callBack)
    }

    private class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Setting the list redraws every row, because there is no diffing, so each update rebinds
         * all visible cells.
         */
        var cells: List<YLBarcodeReaderHistoryCell> = emptyList()
            set(value) { field = value; notifyDataSetChanged() }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cell_barcode_reader_history, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = cells[position]
            (holder.itemView as TextView).text = cell.url
            // Each bind sets a new listener for this row's cell, so a recycled view never keeps
            // the click of its previous cell.
            holder.itemView.setOnClickListener { cell.onClick() }
        }

        override fun getItemCount() = cells.size
    }

    companion object {
        private const val ARG_COMPLETION = "completion"
        fun newInstance(completion: String) = YLBarcodeReaderHistoryFragment().apply {
            arguments = bundleOf(ARG_COMPLETION to completion)
        }
    }
}
