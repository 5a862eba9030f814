/*
 * Binds the sign-in layout to YLAuthViewModel and turns the view model's one-way signals into work
 * on the view: masking the password, closing the keyboard, showing error dialogs and restarting
 * the app after sign-in. On a fresh start, an animator drives the fade from splash to form; after
 * the activity is recreated, the fade jumps straight to its end.
 */
package li.yapp.sdk.features.auth.presentation.view

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import dagger.hilt.android.AndroidEntryPoint
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.FragmentAuthBinding
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel

/**
 * The sign-in screen the splash opens when the app needs a signed-in user. Back cancels (the
 * splash then closes); a sign-in starts the app anew, so the splash finds the user signed in. A
 * refusal or failure shows in a dialog.
 */
@AndroidEntryPoint
class YLAuthActivity : Hilt_YLAuthActivity() {
    val viewModel: YLAuthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<FragmentAuthBinding>(this, R.layout.fragment_auth)
        val vm = viewModel
        binding.lifecycleOwner = this
        binding.viewModel = vm
        vm.passwordShown.observe(this) {
            binding.passwordInput.transformationMethod = if (it) null else PasswordTransformationMethod.getInstance()
            // Keeps the cursor at the end of the password after the masking changes.
            binding.passwordInput.setSelection(binding.passwordInput.length())
        }
        vm.hideKeyboard.observe(this) {
            if (!it) return@observe
            getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(binding.root.windowToken, 0)
            binding.container.requestFocus()
            // The flag is reset because a recreated activity receives the latest value when it
            // starts observing; without the reset, it would hide the keyboard again.
            vm.hideKeyboard.value = false
        }
        vm.errorMessage.observe(this) {
            // Only a non-null message opens a dialog. Clearing it on dismiss leaves nothing for
            // the next observer to show.
            if (it != null) AlertDialog.Builder(this).setMessage(it).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { vm.onErrorMessageDismissed() }.show()
        }
        vm.signedIn.observe(this) { if (it) YLRouter.restartApp(this) }
        if (savedInstanceState != null) {
            // After recreation the splash has already played, so the form is shown at once at full
            // opacity and the splash is hidden.
            vm.onSplashProgress(1f)
            return
        }
        // Holds the splash still for 1000 ms, then runs progress from 0 to 1 over 300 ms. Each
        // frame sets both alphas in the view model.
        ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = SPLASH_DURATION
            duration = FADE_DURATION
            addUpdateListener { vm.onSplashProgress(it.animatedValue as Float) }
            start()
        }
    }

    companion object {
        private const val SPLASH_DURATION = 1000L
        private const val FADE_DURATION = 300L
    }
}
