package li.yapp.sdk.features.auth.presentation.view

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.features.auth.data.YLAuthRemoteDataSource
import li.yapp.sdk.features.auth.data.YLAuthRepository
import li.yapp.sdk.features.auth.data.api.mapper.AuthJSONMapper
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel
import li.yapp.sdk.model.api.YLRetrofitModule

/**
 * The sign-in screen the splash opens when the app needs a signed-in user. Back cancels (the
 * splash then closes); a sign-in starts the app anew, so the splash finds the user signed in.
 */
class YLAuthActivity : AppCompatActivity() {
    val viewModel: YLAuthViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val service = YLRetrofitModule.provideYLService(application)
                return YLAuthViewModel(application, YLAuthRepository(YLAuthRemoteDataSource(service), AuthJSONMapper(application), service)) as T
            }
        })[YLAuthViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        val vm = viewModel
        findViewById<TextView>(R.id.auth_logo_text).text = vm.logoText.value
        findViewById<TextView>(R.id.auth_forget_button).text = vm.forgetPasswordOptionText.value
        bindText(R.id.auth_id_input, vm.inputId)
        bindText(R.id.auth_password_input, vm.inputPassword)
        bindText(R.id.auth_email_input, vm.inputEmail)
        vm.loginEnabled.observe(this) { findViewById<View>(R.id.auth_login_button).isEnabled = it }
        vm.sendEnabled.observe(this) { findViewById<View>(R.id.auth_send_button).isEnabled = it }
        bindVisibility(R.id.auth_progress, vm.loadingVisibility)
        bindVisibility(R.id.auth_input_container, vm.inputContainerVisibility)
        bindVisibility(R.id.auth_forget_container, vm.forgetContainerVisibility)
        bindVisibility(R.id.auth_send_mail_container, vm.sendMailContainerVisibility)
        bindVisibility(R.id.auth_send_mail_complete, vm.sendMailCompleteContainerVisibility)
        vm.errorMessage.observe(this) {
            findViewById<TextView>(R.id.auth_error).apply { text = it; visibility = if (it == null) View.GONE else View.VISIBLE }
        }
        findViewById<View>(R.id.auth_login_button).setOnClickListener { vm.onLoginClick() }
        findViewById<View>(R.id.auth_forget_button).setOnClickListener { vm.onForgetClick() }
        findViewById<View>(R.id.auth_forget_close_button).setOnClickListener { vm.onForgetCloseClick() }
        findViewById<View>(R.id.auth_send_button).setOnClickListener { vm.onSendClick() }
        vm.signedIn.observe(this) { if (it) YLRouter.restartApp(this) }
    }

    private fun bindText(id: Int, data: MutableLiveData<String>) {
        findViewById<EditText>(id).apply {
            setText(data.value)
            doAfterTextChanged { if (data.value != it.toString()) data.value = it.toString() }
        }
    }

    private fun bindVisibility(id: Int, data: LiveData<Int>) {
        data.observe(this) { findViewById<View>(id).visibility = it }
    }
}
