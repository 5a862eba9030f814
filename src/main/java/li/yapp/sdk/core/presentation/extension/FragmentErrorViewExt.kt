/*
 * Builds an error screen with a title, a message and one action button, and lays it over a
 * fragment's content until it is removed again. showErrorView picks the button icon, label and
 * click handler from the action, tags the view so that hideErrorView can find it, and makes it
 * fill the parent in a way that suits the parent's layout type. For a LinearLayout parent, the
 * visible children are hidden and their indexes are stored on the error view. hideErrorView must
 * therefore get the same parent so it can show those children again.
 */
package li.yapp.sdk.core.presentation.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager

import java.security.InvalidParameterException

import li.yapp.sdk.R
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.view.YLRootFragment
import li.yapp.sdk.databinding.ViewFragmentErrorBinding

/**
 * Inflates the layout without a parent, so the returned root has no layout params yet.
 * showErrorView supplies them when it adds the view.
 */
fun createFragmentErrorView(
    context: Context,
    applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase,
    errorType: FragmentErrorViewErrorType,
    @DrawableRes actionButtonIcon: Int,
    @StringRes actionButtonText: Int,
    action: () -> Unit
): View {
    // ViewBindingで生成
    val binding = ViewFragmentErrorBinding.inflate(LayoutInflater.from(context))

    // エラーメッセージの設定
    binding.title.setText(errorType.titleResId)
    binding.message.setText(errorType.messageResId)

    // ボタンの設定
    binding.btnAction.setCompoundDrawablesWithIntrinsicBounds(actionButtonIcon, 0, 0, 0)
    binding.btnAction.setText(actionButtonText)
    // Each click runs the given action. The view itself does not remove itself when clicked.
    binding.btnAction.setOnClickListener { action() }

    // カラー
    val textColor = applicationDesignSettingsUseCase.getOrNull()?.list?.bodyTextColor ?: Color.BLACK
    // Falls back to Color.BLACK when the use case returns null or has no list settings. One color
    // is then applied to the title, the message, the button text and the button icon.
    binding.title.setTextColor(textColor)
    binding.message.setTextColor(textColor)
    binding.btnAction.setTextColor(textColor)
    TextViewCompat
        .setCompoundDrawableTintList(binding.btnAction, ColorStateList.valueOf(textColor))

    return binding.root
}

/**
 * エラーView
 */
fun Fragment.showErrorView(
    applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase,
    errorType: FragmentErrorViewErrorType,
    action: FragmentErrorViewAction,
    animated: Boolean = true,
    parentView: ViewGroup = ((view as? ViewGroup) ?: throw InvalidParameterException())
): View {
    val errorView = when (action) {
        FragmentErrorViewAction.BackToTheForward -> {

            // Pops the back stack of the YLRootFragment's parent manager when this fragment sits
            // inside a YLRootFragment. Otherwise it pops this fragment's own
            // parentFragmentManager.
            createFragmentErrorView(
                requireContext(),
                applicationDesignSettingsUseCase,
                errorType,
                R.drawable.ic_arrow_left,
                R.string.common_back_to_the_forward
            ) {
                ((parentFragment as? YLRootFragment)
                    ?.parentFragmentManager ?: parentFragmentManager)
                    .popBackStack()
            }
        }
        is FragmentErrorViewAction.Reload -> {

            createFragmentErrorView(
                requireContext(),
                applicationDesignSettingsUseCase,
                errorType,
                R.drawable.ic_reload,
                R.string.common_text_reload
            ) {
                // The Reload instance given by the caller handles the click.
                action.onReload()
            }
        }
    }

    // FragmentErrorViewBindingの識別用
    errorView.tag = ViewFragmentErrorBinding::class.simpleName

    // アニメーション
    if (animated) {
        // Must run before the view tree changes so that the add below is animated; null uses the
        // default transition.
        TransitionManager.beginDelayedTransition(parentView, null)
    }

    when (parentView) {
        // FrameLayoutはそのままaddView
        is FrameLayout -> {
            parentView.addView(errorView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        // ConstraintLayoutは親いっぱいに制約をつける
        is ConstraintLayout -> {
            // ConstraintSet identifies views by id, so the inflated view needs a unique one before
            // it is connected.
            errorView.id = View.generateViewId()
            // A size of 0 means match constraints, so the four connections below stretch the view
            // to the parent's edges.
            parentView.addView(errorView, ConstraintLayout.LayoutParams(0, 0))

            val constraintSet = ConstraintSet()
            // Cloning first keeps the existing children's constraints, because applyTo replaces
            // the constraints of every child in the parent.
            constraintSet.clone(parentView)
            constraintSet.connect(errorView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(errorView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.connect(errorView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(errorView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.applyTo(parentView)
        }
        is RelativeLayout -> {
            parentView.addView(
                errorView,
                RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            )
        }
        is LinearLayout -> {
            // 表示中の子Viewを非表示にして、そのindexをタグに保持する
            val visibleChildViewSq = parentView.children.filter { it.visibility == View.VISIBLE }

            // visibleChildViewSq is a lazy Sequence that re-runs its filter on each use, so the
            // indexes must be collected before the children are hidden. Example: with children A
            // visible, B gone and C visible, the result is [0, 2].
            val indexes = visibleChildViewSq
                .map { parentView.indexOfChild(it) }
                .toList()

            visibleChildViewSq.forEach { it.visibility = View.GONE }

            // 元々表示されていたものは退避しておく
            // 表示するときに復元
            errorView.setTag(R.id.fragment_error_view_hidden_child_indexes, indexes)

            // The error view is appended last, so the stored indexes still point at the same
            // children. A size of 0 along the orientation with weight 1 lets it take all the space
            // left by the hidden children.
            parentView.addView(
                errorView,
                LinearLayout.LayoutParams(
                    (if (parentView.orientation == LinearLayout.VERTICAL) MATCH_PARENT else 0),
                    (if (parentView.orientation == LinearLayout.HORIZONTAL) MATCH_PARENT else 0),
                    1f
                )
            )
        }
        // 未対応のViewがあったら呼ばれるはず
        else -> {
            // Any other parent type throws IllegalStateException without adding the view.
            error("未対応のViewです")
        }
    }

    return errorView
}

/**
 * エラーViewのhide
 */
fun Fragment.hideErrorView(
    animated: Boolean = true,
    parentView: ViewGroup = ((view as? ViewGroup) ?: throw InvalidParameterException())
) {

    // Looks up the view by the class-name tag that showErrorView set. The result is null when no
    // error view is shown.
    val errorView = parentView.findViewWithTag<View>(ViewFragmentErrorBinding::class.simpleName)

    if (animated) {
        TransitionManager.beginDelayedTransition(parentView, null)
    }

    // For a LinearLayout parent, after the removal only the stored indexes are made visible again.
    // Nothing is restored when the view or its index tag is missing.
    parentView.removeView(errorView)

    // LinearLayoutのときのみオリジナルの状態を復元する
    if (parentView is LinearLayout) {
        // パースに失敗したらデフォルトの表示状態のまままで
        (errorView?.getTag(R.id.fragment_error_view_hidden_child_indexes) as? List<*>)
            ?.filterIsInstance<Int>()
            ?.forEach { index ->
                parentView.getChildAt(index).visibility = View.VISIBLE
            }
    }
}
