package li.yapp.sdk.features.point2.presentation.viewmodel

import android.app.Application
import android.webkit.CookieManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.point2.data.YLPointCardRepository
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode
import timber.log.Timber

/**
 * The point card [uuid]: loads its layout ([load], on each resume of the screen), shows the card
 * of a signed-in member (screen brightness up for the codes), asks a member who is not signed in
 * to sign in once and closes the card when they come back still signed out, and opens a cell's
 * link the way its style says. [isStart]: the card is the first screen of its activity, so
 * closing it ends the activity at once.
 */
class YLPointCardViewModel @AssistedInject constructor(
    application: Application,
    private val repository: YLPointCardRepository,
    private val cookieManager: CookieManager,
    @Assisted private val uuid: String,
    @Assisted private val isStart: Boolean,
) : AndroidViewModel(application) {

    sealed class Screen {
        object PointCard : Screen()
        data class NotLoggedIn(val errorMessage: String, val authInfo: PointCardLayout.AuthenticationInfo) : Screen()
        data class FullScreen(val link: PointCardLayout.Link) : Screen()
        data class BottomSheet(val link: PointCardLayout.Link) : Screen()
        data class AppLaunch(val link: PointCardLayout.Link) : Screen()
        data class Exit(val immediately: Boolean) : Screen()
    }

    sealed class State {
        object Initial : State()
        object Loading : State()
        data class Loaded(val info: PointCardLayout) : State()
        data class Error(val info: PointCardLayout) : State()
    }

    sealed class Layout {
        object Portrait : Layout()
        object Hybrid : Layout()
        object Landscape : Layout()
    }

    enum class BrightnessState { RESET, HIGH }

    private val _screen = MutableLiveData<Screen>(Screen.PointCard)
    val screen: LiveData<Screen> = _screen
    private val _state = MutableLiveData<State>(State.Initial)
    val state: LiveData<State> = _state
    private val _layout = MutableLiveData<Layout>()
    val layout: LiveData<Layout> = _layout
    private val _brightness = MutableLiveData<BrightnessState>()
    val brightness: LiveData<BrightnessState> = _brightness
    val firstGroup = MutableLiveData<PointCardLayout.Group>()
    val secondGroup = MutableLiveData<PointCardLayout.Group>()
    val thirdGroup = MutableLiveData<PointCardLayout.Group>()
    val barcode = MutableLiveData<PointCardLayout.Barcode>()
    val qrCode = MutableLiveData<PointCardLayout.Barcode>()

    private var loginShown = false

    fun load() {
        if (_state.value == State.Loading) return
        _state.value = State.Loading
        viewModelScope.launch {
            val layout = try {
                repository.fetch(uuid)
            } catch (e: Exception) {
                Timber.w(e, "point card %s", uuid)
                null
            }
            show(layout)
        }
    }

    private fun show(info: PointCardLayout?) {
        if (info == null || info.mode == Mode.ERROR) {
            _brightness.value = BrightnessState.RESET
            _state.value = State.Error(info ?: PointCardLayout())
            return
        }
        if (info.cookies.isNotEmpty()) {
            info.cookies.forEach { cookieManager.setCookie(it.url, it.value) }
            cookieManager.flush()
        }
        _state.value = State.Loaded(info)
        if (!info.authenticationInfo.isAuthorized) {
            _brightness.value = BrightnessState.RESET
            _screen.value = if (loginShown) Screen.Exit(isStart) else Screen.NotLoggedIn(info.error.messageFromFederatedServer, info.authenticationInfo)
            loginShown = true
            return
        }
        loginShown = false
        YLAnalytics.sendScreenTrackingForPointsCard(getApplication(), info.screenTracking.name, info.screenTracking.id)
        _layout.value = when (info.entry.cardDesign) {
            CardDesign.LANDSCAPE -> Layout.Landscape
            CardDesign.HYBRID -> Layout.Hybrid
            else -> Layout.Portrait
        }
        firstGroup.value = info.entry.firstGroup
        secondGroup.value = info.entry.secondGroup
        thirdGroup.value = info.entry.thirdGroup
        barcode.value = info.entry.barcodeContent.barcode
        qrCode.value = info.entry.barcodeContent.qrCode
        _brightness.value = BrightnessState.HIGH
        _screen.value = Screen.PointCard
    }

    /** A cell's link: in its own screen, in a bottom sheet, or through the router (another screen or app). */
    fun onCellClick(component: PointCardLayout.Component) {
        val link = component.link
        _screen.value = when (link.style) {
            LinkStyle.FULL_SCREEN -> Screen.FullScreen(link)
            LinkStyle.BOTTOM_SHEET -> Screen.BottomSheet(link)
            else -> Screen.AppLaunch(link)
        }
    }

    /** The screen a link opened is done with: the card shows again (and the event is not replayed). */
    fun onTransitionFinished() {
        _screen.value = Screen.PointCard
    }

    @AssistedFactory
    interface Factory {
        fun create(uuid: String, isStart: Boolean): YLPointCardViewModel
    }

    companion object {
        fun provideFactory(factory: Factory, uuid: String, isStart: Boolean) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(uuid, isStart) as T
        }
    }
}
