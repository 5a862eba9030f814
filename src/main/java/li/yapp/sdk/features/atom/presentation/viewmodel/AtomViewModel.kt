/*
 * Loads an atom page by id, turns it into a tree of view blueprints and publishes that tree along
 * with a flag that warns about network data. A load starts on every lifecycle resume and on every
 * reload event. A mutex runs loads one at a time, and each load first shows a progress blueprint.
 * The page's class picks the mapper that builds the tree. Any async data blocks in the page are
 * watched in a child scope that is replaced on each load, and any cached or cache-fallback result
 * raises the warning. Link events go to the router and to analytics. onCleared cancels the shared
 * coroutine scope.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import javax.inject.Provider
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.core.presentation.extension.FragmentErrorViewErrorType
import li.yapp.sdk.core.util.YLNetworkUtil
import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.domain.entity.block.AsyncDataBlock
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.page.Page
import li.yapp.sdk.features.atom.domain.entity.space.Space
import li.yapp.sdk.features.atom.domain.exception.UnavailableCacheDataException
import li.yapp.sdk.features.atom.domain.usecase.FetchPageUseCase
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ProgressViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.mapper.ViewBlueprintMapper

/**
 * @param id Atom の表示対象のAtomId
 * @param mappers AtomcontentをViewに変換する際にどのようにそれぞれのブロックをViewに変換するかのクラスと依存関係群。
 */
class AtomViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val application: BaseApplication,
    private val router: Router,
    private val analytics: YLAnalytics,
    private val atomUseCase: FetchPageUseCase,
    private val mappers: Map<Class<out AtomObject>, @JvmSuppressWildcards Provider<ViewBlueprintMapper>>
) : ViewModel(), DefaultLifecycleObserver, AtomInterface {

    /**
     * The getter creates the scope on first read and stores it, so it never returns null. After
     * onCleared sets the field to null, the next read builds a new scope. SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    private var scope: CoroutineScope? = null
        get() = field ?: CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).also { field = it }
    /**
     * Child scope for the async block collectors of the most recently loaded page.
     */
    private var asyncDataScope: CoroutineScope? = null
    /**
     * Makes resume loads and reload events wait for each other, so their writes to the flows
     * cannot interleave.
     */
    private val loadMutex = Mutex()

    /**
     * Written only on a successful load, so a failed load still sends the screen tracking of the
     * last loaded BasicPage.
     */
    private var screenAnalytics: Space.ScreenAnalytics? = null

    /**
     * 表示するViewの木構造
     */
    private val viewHierarchy = MutableStateFlow<ViewBlueprint?>(null)
    /**
     * Starts false and is reset to false at the start of each load.
     */
    private val showNetworkWarningSnackBar = MutableStateFlow(false)

    /**
     * Cancels the previous page's collectors, then builds a scope whose Job is a child of the
     * calling coroutine's job. Cancelling the load coroutine, or the scope it runs in, therefore
     * also stops these collectors.
     */
    private suspend fun observeAsyncDataBlock(page: Page){
        // 既存の asyncDataScope をキャンセル
        asyncDataScope?.cancel()

        // 新しい子 CoroutineScope を作成
        asyncDataScope = CoroutineScope(coroutineContext + Job(coroutineContext.job))

        // Flattens spaces, then groups, then blocks. Each AsyncDataBlock gets its own collector on
        // Dispatchers.Default.
        page.spaces.flatMap { it.groups }.flatMap { it.blocks }
            .filterIsInstance<AsyncDataBlock<*>>()
            .forEach {
                asyncDataScope?.launch(Dispatchers.Default) {
                    // Keeps collecting until the block's flow completes or asyncDataScope is
                    // cancelled.
                    it.data.collect { result ->
                        val isCache = result.getOrNull()
                            .let { (it as? Cacheable<*>)?.isCache ?: false }
                        // For example, a success value that is Cacheable with isCache true raises
                        // the flag, and so does a failure with UnavailableCacheDataException.
                        // Fresh data and any other failure leave the flag as it is.
                        val isCacheFallback = result.exceptionOrNull() is UnavailableCacheDataException
                        if (isCache || isCacheFallback){
                            // Only ever sets the flag to true, so a later fresh result does not
                            // clear the warning.
                            showNetworkWarningSnackBar.value = true
                        }
                    }
                }
            }
    }

    /**
     * Backed by a StateFlow, so a new collector gets the current value at once.
     */
    fun getShowNetworkWarningSnackBar(): Flow<Boolean> {
        return showNetworkWarningSnackBar
    }

    /**
     * 表示する [ViewBlueprint] を購読する
     *
     * @see event
     */
    fun getViewHierarchy(): Flow<ViewBlueprint> {
        // Hides the initial null, so collectors first see the progress blueprint or a later
        // result.
        return viewHierarchy.filterNotNull()
    }

    /**
     * The lock is held for the whole fetch and mapping, so an overlapping load shows its progress
     * blueprint only after the earlier one has published.
     */
    private suspend fun loadViewHierarchy() = loadMutex.withLock {
        viewHierarchy.value = ProgressViewBlueprint
        showNetworkWarningSnackBar.value = false

        // This local shadows the field, which is written through this.viewHierarchy at the end.
        // The mapper is looked up by the page's exact runtime class, so a class with no entry in
        // the map gives a ServerError blueprint.
        val viewHierarchy = atomUseCase(id)
            .fold(
                onSuccess = {
                    showNetworkWarningSnackBar.value = it.isCache // 成功時キャッシュならね
                    val page = it.get()

                    screenAnalytics = (page as? BasicPage)?.mainSpace?.screenAnalytics

                    observeAsyncDataBlock(page)

                    mappers[page.javaClass]?.get()
                        ?.mapToBlueprint(page)
                        ?: ErrorViewBlueprint(FragmentErrorViewErrorType.ServerError) // 処理されていないPageの場合ServerErrorでごまかす
                },
                onFailure = {
                    showNetworkWarningSnackBar.value = false

                    ErrorViewBlueprint(
                        when {
                            // IOException gives NetworkError. Any other failure gives ServerError
                            // while the device is online and NetworkError while it is offline.
                            it is IOException -> FragmentErrorViewErrorType.NetworkError
                            YLNetworkUtil.isOnline(application) -> FragmentErrorViewErrorType.ServerError
                            else -> FragmentErrorViewErrorType.NetworkError
                        }
                    )
                }
            )
        // Runs after both success and failure whenever a value has been stored.
        screenAnalytics?.let {
            YLAnalytics.sendScreenTrackingForAtom(application, it.screenName, it.screenNameId)
        }

        // Published only after screen tracking has been sent.
        this.viewHierarchy.value = viewHierarchy
    }

    override fun onCleared() {
        super.onCleared()
        // The getter never yields null, so this block always runs, even for a model that never
        // launched anything.
        scope?.run {
            cancel()
            scope = null
            asyncDataScope = null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    /**
     * Every resume reloads the page on Dispatchers.Default. The mutex queues a resume that
     * overlaps a running load.
     */
    override fun onResume(owner: LifecycleOwner) {
        scope?.launch(Dispatchers.Default) {
            loadViewHierarchy()
        }
    }

    /**
     * Viewからのイベントを受信する
     *
     * @param event
     *
     * @see getViewHierarchy
     */
    override fun event(event: AtomInterface.Event) {
        // Runs on Main.immediate. A LinkAction does nothing when hasAction is false or no activity
        // is current.
        scope?.launch {
            when (event) {
                is AtomInterface.Event.ReloadContent -> loadViewHierarchy()
                is AtomInterface.Event.LinkAction -> {
                    if (event.action.hasAction) {
                        val activity = application.currentActivity() ?: return@launch
                        router.redirect(activity, event.action.uri, event.action.mimeType)
                        // Sent after the redirect, with the action fixed to "link".
                        analytics.sendEventForAtom(
                            activity = activity,
                            category = event.eventTracking.category,
                            action = "link",
                            label = event.eventTracking.label
                        )
                    }
                }
            }
        }
    }

    /**
     * Atomのコンテントを開くための[AtomViewModel]を生成するためのインターフェース
     *
     */
    @AssistedFactory
    interface Factory {
        /**
         * [AtomViewModel]を生成する
         *
         * @param id 表示したいAtomのid
         */
        fun create(id: String): AtomViewModel
    }

    companion object {
        /**
         * [AtomViewModel]を初期化するための[ViewModelProvider.Factory]をインスタンス化する
         *
         * @param id 表示したいAtomのid
         * @param assistedFactory [AtomViewModel]の生成に必要なDagger Assisted Injection が生成する実装を持つファクトリ
         */
        fun provideFactory(
            id: String,
            assistedFactory: Factory
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not checked, and the AtomViewModel built for id is returned as T.
                return assistedFactory.create(id) as T
            }
        }
    }
}
