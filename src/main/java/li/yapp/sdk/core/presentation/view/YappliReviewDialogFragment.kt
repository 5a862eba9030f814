/*
 * Shows a review prompt as a bottom-sheet dialog whose data-bound layout follows a fragment-scoped
 * view model. onCreateView inflates the binding and keeps it in a field. onViewCreated then binds
 * the view model, fills in the texts and starts three collectors for star count, state and loading
 * flag. These run in the view lifecycle's scope, so they are cancelled when the view is destroyed.
 * State changes drive the dialog: Cancel and Close dismiss it, Sent shows the thanks view, and
 * Error shows a toast.
 */
package li.yapp.sdk.core.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel
import li.yapp.sdk.databinding.FragmentYappliReviewDialogBinding

@AndroidEntryPoint
class YappliReviewDialogFragment : Hilt_YappliReviewDialogFragment() {

    /**
     * Nullable and read with safe calls by the collectors; it is assigned only in onCreateView.
     */
    private var binding: FragmentYappliReviewDialogBinding? = null

    private val viewModel: YappliReviewDialogViewModel by viewModels()

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentYappliReviewDialogBinding.inflate(inflater).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // Lets observable values in the layout update the bound views along with the view
            // lifecycle.
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@YappliReviewDialogFragment.viewModel)
            // Starts in the pre-send layout; only a Sent state switches it to the thanks view.
            setIsSent(false)
            // 文言設定
            // タイトル
            titleText.text = getString(R.string.review_title, getString(R.string.app_name))

            // 送信完了
            thanksDescriptionText.text = getString(R.string.review_thanks_description, getString(R.string.app_name))
        }

        // イベントを収集
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                viewModel.starCount.collect {
                    binding?.setStarCount(it.toInt())
                }
            }
            launch {
                viewModel.state.collect {
                    // Error is matched with is, so it may carry data, while the other states are
                    // compared by equality.
                    if (it == YappliReviewDialogViewModel.State.Initial || it == YappliReviewDialogViewModel.State.Sending) {
                        // 何もしない
                    } else if (it == YappliReviewDialogViewModel.State.Cancel) {
                        dialog?.cancel()
                    } else if (it == YappliReviewDialogViewModel.State.Sent) {
                        binding?.setIsSent(true)
                    } else if (it == YappliReviewDialogViewModel.State.Close) {
                        dialog?.cancel()
                    } else if (it is YappliReviewDialogViewModel.State.Error) {
                        Toast.makeText(requireActivity(), "レビュー結果の送信に失敗しました", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            launch {
                viewModel.isLoading().collect {
                    binding?.setIsLoading(it)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the dialog needs no values in its arguments bundle.
         */
        fun newInstance(): YappliReviewDialogFragment {
            return YappliReviewDialogFragment()
        }
    }
}
