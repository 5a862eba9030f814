/*
 * Keeps two form fragments' views in step with observed values, with caseId choosing which
 * binding, fragment and value type each call works on. Each branch casts binding, fragment and
 * value to its own types, so caseId must match what was passed in. Case 0 takes a list of screens
 * and installs a new pager adapter. Case 1 takes one screen and moves the pager and page indicator
 * to it. Every other caseId applies a layout appearance to a Form2Fragment binding.
 */
package li.yapp.sdk.features.form2.presentation.view

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import li.yapp.sdk.core.presentation.util.IconUtil
import li.yapp.sdk.core.presentation.view.util.binding.setTintColor
import li.yapp.sdk.databinding.FragmentForm2Binding
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel
import li.yapp.sdk.support.YLGlideSupport

class Form2BindingObserver(
    private val binding: ViewDataBinding,
    private val fragment: Fragment,
    private val caseId: Int
) : Observer<Any> {

    override fun onChanged(value: Any) {
        when(caseId) {
            0 -> {
                val fragmentBind: FragmentForm2InputPagerBinding = binding as FragmentForm2InputPagerBinding
                val bindFragment: Form2InputPagerFragment = fragment as Form2InputPagerFragment
                val screens = value as List<Form2ViewModel.Screen>
                // The first list simply installs an adapter.
                if (null == fragmentBind.viewPager.adapter){
                    fragmentBind.viewPager.adapter = bindFragment.PageFragmentAdapter(screens)
                } else {
                    // The page shown before the list changed is read here. After the new adapter
                    // is installed it is reselected without animation: on page 2, a new list still
                    // shows page 2.
                    val currentIndex = fragmentBind.viewPager.currentItem
                    fragmentBind.viewPager.adapter = bindFragment.PageFragmentAdapter(screens)
                    fragmentBind.viewPager.setCurrentItem(currentIndex, false)
                }

                // 閉じるボタンを設定
                fragmentBind.btnExit.background = IconUtil.createZabuton(bindFragment.requireContext(), 0f)
            }
            1 -> {
                val fragmentBind: FragmentForm2InputPagerBinding = binding as FragmentForm2InputPagerBinding
                val bindFragment: Form2InputPagerFragment = fragment as Form2InputPagerFragment
                val screen = value as Form2ViewModel.Screen

                // Only Input screens carry an index, so any other screen kind leaves the pager and
                // indicator where they are.
                if (screen is Form2ViewModel.Screen.Input) {
                    // Pager and indicator get the same index; the move is animated only while the
                    // fragment is resumed, otherwise it jumps.
                    fragmentBind.viewPager.setCurrentItem(screen.index, bindFragment.isResumed)
                    fragmentBind.pageIndicator.setSelectIndex(screen.index)
                }
            }
            else -> {
            val fragmentBind: FragmentForm2Binding = binding as FragmentForm2Binding
            val bindFragment: Form2Fragment = fragment as Form2Fragment
            val appearance = value as FormLayoutInfo.Appearance

            // Update binding
            fragmentBind.appearance = appearance
            // Both progress bars, sharp and blurred, take the same tint.
            fragmentBind.progressBarBlur.setTintColor(appearance.progressBarColor)
            fragmentBind.progressBar.setTintColor(appearance.progressBarColor)
            // With no background URL nothing is loaded and the image views keep whatever they
            // held; a loaded drawable goes to both background views.
            if (appearance.backgroundImageUrl != null) YLGlideSupport.with(bindFragment.requireContext()).load(appearance.backgroundImageUrl.toString()) { drawable ->
                bindFragment.binding.backgroundImage.setImageDrawable(drawable)
                bindFragment.binding.backgroundImageBlur.setImageDrawable(drawable)
            }
        }
        }
    }
}
