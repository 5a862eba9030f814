/*
 * Holds the ordered welcome screens for the welcome activity and exposes the current one as
 * LiveData. setup builds the list once, either from the given links or from the links of the
 * tabbar JSON's first component. buildScreens drops links WelcomeUseCase reports as already
 * loaded, merges each run of consecutive HTML links into one Web screen and turns each JSON link
 * into a Native screen. moveNextScreen marks a shown Native screen as loaded and advances,
 * emitting EndOfScreen once past the last screen.
 */
package li.yapp.sdk.features.introduction.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class WelcomeActivityViewModel(application: Application): AndroidViewModel(application), LifecycleObserver {
    sealed class Screen {
        data class Web(val pageLinks: List<YLLink>): Screen()
        data class Native(val linkUrl: String): Screen()
        object EndOfScreen: Screen()
    }

    private val welcomeUseCase = WelcomeUseCase()
    /**
     * Starts as null and stays null after building when no unloaded links remain.
     */
    private val screenData = MutableLiveData<Screen>(null)
    private val pendingScreens = mutableListOf<Screen>()
    /**
     * Stays -1 until buildScreens sets it to 0 for the first screen.
     */
    private var screenIndex = -1
    val screen: LiveData<Screen> = screenData

    fun setup(screenLinks: List<YLLink>? = null, ignoreLoaded: Boolean = true) {
        // A recreated activity sets up again; the screens built before stay, with their position.
        if (pendingScreens.isNotEmpty()) return
        if(screenLinks.isNullOrEmpty()) {
            // Screens are built only when the listener is called back with the tabbar JSON.
            getApplication<BaseApplication>().getAndSetupTabbarJSON(object : BaseApplication.OnRetrieveTabbarJSONListener {
                override fun onRetrieve(json: YLTabbarJSON) {
                    buildScreens(json.component1().link, ignoreLoaded)
                }
            })
        } else {
            buildScreens(screenLinks, ignoreLoaded)
        }
    }

    fun moveNextScreen() {
        (screen.value as? Screen.Native)?.let { nativeScreen ->
            welcomeUseCase.addLoadedLink(getApplication(), nativeScreen.linkUrl)
        }

        // Example with screens [Web, Native]: the first call shows Native at index 1, and the
        // second records the Native href, reaches index 2 and emits EndOfScreen. With no screens,
        // the first call emits EndOfScreen.
        screenIndex++
        pendingScreens.also { pendingScreens ->
            if(screenIndex < pendingScreens.size) {
                // LiveData.setValue must run on the main thread.
                screenData.value = pendingScreens[screenIndex]
            } else {
                screenData.value = Screen.EndOfScreen
            }
        }
    }
    private fun buildScreens(links: List<YLLink>, ignoreLoaded: Boolean) {
        val unloadedLinks: List<YLLink> = welcomeUseCase.filterUnloadedLinks(getApplication(), links, ignoreLoaded)
        val screens: MutableList<Screen> = mutableListOf()
        var pageLinks: MutableList<YLLink> = mutableListOf()

        for(link in unloadedLinks) {
            // Example with types html, html, json, html: the result is Web([h1, h2]), Native(j),
            // Web([h3]), and links of any other type are skipped.
            when(link.type) {
                "text/html" -> {
                    // Html表示
                    pageLinks.add(link)
                }
                "application/json" -> {
                    if(pageLinks.isNotEmpty()) {
                        screens.add(Screen.Web(pageLinks = pageLinks.toList()))
                        pageLinks = mutableListOf()
                    }
                    // ネイティブ画面遷移
                    screens.add(Screen.Native(linkUrl = link.href))
                }
                else -> {
                    continue
                }
            }
        }

        if(pageLinks.isNotEmpty()) {
            screens.add(Screen.Web(pageLinks = pageLinks.toList()))
        }

        // When nothing is built, pendingScreens stays empty, so a later setup call builds again.
        pendingScreens.addAll(screens)
        screenData.value = screens.firstOrNull()
        screenIndex = 0
    }
}
