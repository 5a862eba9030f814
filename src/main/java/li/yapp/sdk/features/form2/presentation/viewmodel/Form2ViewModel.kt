/*
 * Runs a paged form: it loads a layout by formId, publishes LiveData for the current screen,
 * title, button states, bottom sheet and per-field errors, and posts the collected input values
 * back through Form2Repository. Setting formId starts a load loop that fills data; an observer on
 * data then picks the first screen, and the title, label, page and button LiveData are derived
 * from data and screen together. Navigation methods replace screen and call
 * updateNextButtonEnabled, while error sets are kept per component key and merged on demand. Most
 * methods do nothing or throw until a layout has loaded, so formId must be set first.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application
import android.location.Location
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import java.security.InvalidParameterException
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.core.data.LocationRepository
import li.yapp.sdk.core.data.WebFormAutoCompleteRepository
import li.yapp.sdk.features.form2.data.Form2Repository
import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo
import li.yapp.sdk.features.form2.domain.entity.appearance.BottomSheetAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.CompleteScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.InputScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.appearance.ListScreenAppearance
import li.yapp.sdk.features.form2.domain.entity.components.ComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.CompositeInputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputAddressComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputDateComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputShopSelectComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.InputTextComponentInfo
import li.yapp.sdk.features.form2.domain.entity.components.SelectComponentInfo
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator

/**
 * Also registered as a lifecycle observer; only onResume does any work, re-sending screen tracking
 * for the loaded layout.
 */
class Form2ViewModel(
    application: Application,
    private val inputTextComponentValidator: InputTextComponentValidator,
    private val inputSelectComponentValidator: InputSelectComponentValidator,
    private val inputDateComponentValidator: InputDateComponentValidator,
    private val form2Repository: Form2Repository,
    private val webFormAutoCompleteRepository: WebFormAutoCompleteRepository,
    private val locationRepository: LocationRepository,
    private val defaultManager: YLDefaultManager,
    private val cookieManager: CookieManager
) : AndroidViewModel(application), DefaultLifecycleObserver {

    /**
     * Layout loading moves LayoutLoading to LayoutLoaded or LayoutLoadError, and a later
     * LayoutLoading (see retryLoadingLayout) wakes the retry loop in the formId setter; the send
     * states are set by sendInputValues.
     */
    sealed class State {
        object LayoutLoading : State()
        object LayoutLoaded : State()
        /**
         * ロードが失敗した場合の状態
         */
        object LayoutLoadError : State()
        /**
         * 入力された値が送信中であることを示す
         */
        object InputValueSending : State()
        /**
         * 入力された値が送信完了したことを示す
         */
        object InputValueSent : State()
        /**
         * 入力された値が送信失敗したことを示す
         * @param errorMessage ユーザーに提示するエラーメッセージ
         */
        class InputValueSendError(val errorMessage: String) : State()
    }

    /**
     * Snapshot of what the view should show in the bottom sheet; actionChannel lets this class
     * push Expand or Collapse to whoever receives from it. The sheet is cleared on every screen
     * change by the source added in init.
     */
    data class BottomSheet(
        val groupLabels: List<String?>,
        val adapters: List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>,
        val multipleSelection: Boolean,
        val appearance: BottomSheetAppearance,
        val itemAnimator: RecyclerView.ItemAnimator?,
        val actionChannel: Channel<Action>?
    ) {
        /**
         * Every action carries a message, which is empty unless the caller passes one.
         */
        sealed class Action(val message: String) {
            class Expand(message: String = "") : Action(message)
            class Collapse(message: String = "") : Action(message)
        }
    }

    /**
     * Input.index is a page index into the layout, and Input.from is the screen the input was
     * entered from; from decides the next-button label and whether the next button can be enabled.
     * Every Exit created in this class carries an empty URL.
     */
    sealed class Screen {
        class List(val appearance: ListScreenAppearance) : Screen()
        class Input(val appearance: InputScreenAppearance, val index: Int, val from: Screen?) : Screen()
        class Confirm(val appearance: ListScreenAppearance) : Screen()
        class Complete(val page: FormLayoutInfo.Page, val appearance: CompleteScreenAppearance) : Screen()
        class Exit(val nextScreenUrl: String) : Screen()
    }

    /**
     * One-shot requests that the view must carry out itself, such as starting a barcode scan for a
     * text field.
     */
    sealed class ViewAction {
        data class ScanBarcode(val target: InputTextComponentInfo, val availableBarcodeTypes: Int) : ViewAction()
    }

    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> get() = mutableState

    private val mutableScreen = MutableLiveData<Screen>()
    val screen: LiveData<Screen> get() = mutableScreen

    /**
     * Starts as null and is exposed as MutableLiveData through vieAction, so holders of vieAction
     * can also write to it.
     */
    private val mutableViewAction = MutableLiveData<ViewAction>(null)
    val vieAction: MutableLiveData<ViewAction> get() = mutableViewAction

    private val mutableData = MutableLiveData<FormLayoutInfo>()
    val data: LiveData<FormLayoutInfo> get() = mutableData

    /**
     * Re-derived each time a new layout is posted to data.
     */
    val appearance: LiveData<FormLayoutInfo.Appearance> = data.map { it.appearance }

    /**
     * Built lazily because it reads currentLocation, which is declared further down; an eager
     * initializer would run before that field is set. The pages are rebuilt whenever the layout or
     * the location changes.
     */
    val pages: LiveData<List<FormLayoutInfo.Page>> by lazy {
        MediatorLiveData<List<FormLayoutInfo.Page>>().apply {
            addSource(data) { value = createModifiedPages() }
            addSource(currentLocation) { value = createModifiedPages() }
        }
    }

    val title: LiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            // List and Confirm show the form title; Input shows its page title, falling back to
            // the form title, e.g. index 1 with an untitled page 1 gives the form title; other
            // screens and a missing screen give null.
            fun titleOf(layout: FormLayoutInfo?, currentScreen: Screen?): String? =
                when (currentScreen) {
                    is Screen.List, is Screen.Confirm -> layout?.title
                    is Screen.Input -> layout?.let { d ->
                        d.pages.getOrNull(currentScreen.index)?.title ?: d.title
                    }
                    null, is Screen.Complete, is Screen.Exit -> null
                }

            // Each source recomputes with the other source's current value, so the title follows
            // whichever of data or screen changed last.
            addSource(data) { value = titleOf(it, screen.value) }
            addSource(screen) { value = titleOf(data.value, it) }
        }
    }

    /**
     * Only the first input page disables the previous button; every other screen, including List,
     * leaves it enabled.
     */
    val prevButtonEnabled: LiveData<Boolean> = screen.map { s ->
        s !is Screen.Input || s.index != 0
    }

    /**
     * Starts false and is written only by updateNextButtonEnabled.
     */
    private val mutableNextButtonEnabled = MutableLiveData(false)
    val nextButtonEnabled: LiveData<Boolean> get() = mutableNextButtonEnabled

    val nextButtonLabel: LiveData<String> by lazy {
        MediatorLiveData<String>().apply {
            // On Input entered from Confirm the label is the fixed finish-input text; otherwise
            // the last page gets the register text and earlier pages give null, which the elvis
            // turns into the next text. With 3 pages, index 2 gives the register text and index 1
            // the next text; a missing layout also gives the next text.
            fun labelOf(layout: FormLayoutInfo?, currentScreen: Screen?): String? =
                when (currentScreen) {
                    null, is Screen.Complete -> null
                    is Screen.List -> "完了"
                    is Screen.Input -> {
                        layout
                            ?.let { d ->
                                when (currentScreen.from) {
                                    is Screen.Confirm -> "入力を終了"
                                    else -> if (currentScreen.index >= d.pages.size - 1) "登録" else null
                                }
                            }
                            ?: "次へ"
                    }
                    is Screen.Confirm -> "登録"
                    is Screen.Exit -> application.getString(R.string.form2_after_submit_default_button_label)
                }

            // Recomputed from whichever of data or screen changed, reading the other's current
            // value.
            addSource(data) { value = labelOf(it, screen.value) }
            addSource(screen) { value = labelOf(data.value, it) }
        }
    }

    /**
     * A MediatorLiveData so that init can make screen changes clear it.
     */
    private val mutableBottomSheet = MediatorLiveData<BottomSheet>()
    val bottomSheet: LiveData<BottomSheet> get() = mutableBottomSheet

    /**
     * Holds one accessory view at a time; a new show replaces the old one.
     */
    private val mutableKeyboardAccessoryViews = MutableLiveData<View>(null)
    val keyboardAccessoryViews: LiveData<View> get() = mutableKeyboardAccessoryViews

    /**
     * Error sets keyed by component key and created on first request by fieldErrorsOrNull and
     * componentErrorsOrNull; components that share a key share the same LiveData. Field errors
     * come from validators on focus loss; component errors are only cleared in this class.
     */
    private val fieldErrorMap = HashMap<String, MutableLiveData<Set<String>>>()
    private val componentErrorMap = HashMap<String, MutableLiveData<Set<String>>>()

    /**
     * Null until updateCurrentLocation posts a location; each new value rebuilds pages.
     */
    private val currentLocation = MutableLiveData<Location>(null)

    /**
     * Assigning the same id again does nothing; a new id starts a load that retries until it
     * succeeds.
     */
    var formId: String = ""
        set(value) {
            if (value != field) {
                field = value
                // Posts LayoutLoading, then tries to load; on success it posts the layout and
                // LayoutLoaded, tracks the screen and ends. On failure it posts LayoutLoadError
                // and suspends until state becomes LayoutLoading again; drop(1) skips the value
                // that asFlow replays on collection, so only a later LayoutLoading resumes the
                // loop.
                viewModelScope.launch {
                    mutableState.postValue(State.LayoutLoading)
                    while (true) {
                        try {
                            // Reads formId through the getter, so this is the id stored just
                            // above.
                            val info = form2Repository.getFormLayoutInfo(formId)
                            mutableData.postValue(info)
                            mutableState.postValue(State.LayoutLoaded)
                            trackScreen(info.trackingScreenName)
                            return@launch
                        } catch (e: Exception) {
                            mutableState.postValue(State.LayoutLoadError)
                            // Retry once the loading state is requested again
                            state.asFlow().drop(1).filter { it is State.LayoutLoading }.first()
                        }
                    }
                }
            }
        }

    /**
     * Set when the list opens an input for a component, and cleared when that same component loses
     * focus.
     */
    var focusComponent: InputComponentInfo? = null
        private set

    /**
     * Top-level input components of every page, in page and row order; the inner inputs of
     * composites are not expanded. Empty while no layout is loaded.
     */
    val inputItems: List<InputComponentInfo>
        get() = data.value?.pages
            ?.flatMap(FormLayoutInfo.Page::rows)
            ?.flatMap(FormLayoutInfo.Row::components)
            ?.filterIsInstance<InputComponentInfo>()
            ?: emptyList()

    init {
        // Each newly loaded layout resets navigation: showList opens the list, otherwise the first
        // input page with no from screen.
        mutableData.observeForever { info ->
            mutableScreen.value = if (info.appearance.showList)
                Screen.List(info.appearance.list)
            else
                Screen.Input(info.appearance.input, 0, null)
            updateNextButtonEnabled()
        }
        // Any screen change hides the bottom sheet, so a sheet opened on one input page does not
        // survive navigation.
        mutableBottomSheet.addSource(screen) { mutableBottomSheet.value = null }
    }

    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onStart(owner: LifecycleOwner) = Unit
    /**
     * Screen tracking is sent only once a layout exists; the first send happens in the formId
     * loader, and this one covers the later returns to the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        data.value?.let {
            YLAnalytics.sendScreenTrackingForForm2(getApplication(), it.trackingScreenName, formId)
        }
    }
    override fun onPause(owner: LifecycleOwner) = Unit
    override fun onStop(owner: LifecycleOwner) = Unit
    override fun onDestroy(owner: LifecycleOwner) = Unit

    /**
     * Called once per successful layout load.
     */
    private fun trackScreen(screenName: String) {
        YLAnalytics.sendScreenTrackingForForm2(getApplication(), screenName, formId)
    }

    /**
     * Returns copies of the loaded pages in which each shop-select component gets one extra group
     * of nearby shops appended, but only when the use_location_permission resource is true. Null
     * while no layout is loaded. Because it always starts from data.value, a second location
     * update replaces the nearby group rather than adding another.
     */
    private fun createModifiedPages(): List<FormLayoutInfo.Page>? =
        data.value?.pages?.map { page ->
            page.copy(rows = page.rows.map { row ->
                row.copy(row.components.map { component ->
                    if (component is InputShopSelectComponentInfo &&
                        getApplication<Application>().resources.getBoolean(R.bool.use_location_permission)
                    ) {
                        // The group is appended even without a location; it is then empty, since
                        // sortedShopListByNearCurrentLocation returns nothing.
                        val groupLabel = getApplication<Application>()
                            .getString(R.string.form2_shop_select_near_location_group_label)
                        component.copy(
                            itemGroups = component.itemGroups + listOf(
                                SelectComponentInfo.ItemGroup(
                                    groupLabel,
                                    sortedShopListByNearCurrentLocation(component),
                                    true
                                )
                            )
                        )
                    } else {
                        // Components other than shop selects are kept as the same instances.
                        component
                    }
                })
            })
        }

    // Up to 30 shops ordered by distance from the current location, with the distance appended to the description
    private fun sortedShopListByNearCurrentLocation(component: InputShopSelectComponentInfo): List<SelectComponentInfo.Item> {
        // Without a known location no shops are listed.
        val location = currentLocation.value ?: return emptyList()
        // Items from every existing group are ranked together, so an item that sits in two groups
        // can appear twice.
        return component.itemGroups
            .flatMap { it.items }
            .map { item ->
                val distance = component.locationMap[item.id]?.let { latLng ->
                    val results = FloatArray(1)
                    // distanceBetween writes the distance in metres into results[0]; shops with no
                    // entry in locationMap get null and sort after all others through
                    // Float.MAX_VALUE.
                    Location.distanceBetween(location.latitude, location.longitude, latLng.latitude, latLng.longitude, results)
                    results[0]
                }
                // Pairs keep the distance next to its item so that it can be sorted on and then
                // printed into the description, e.g. 1234.5 m gives the suffix " (1.2 km)".
                item to distance
            }
            .sortedBy { it.second ?: Float.MAX_VALUE }
            .take(30)
            .map { (item, distance) ->
                item.copy(
                    description = item.description + (distance?.let { " (%.1f km)".format(it / 1000.0f) } ?: "")
                )
            }
    }

    /**
     * Returns a new LiveData holding every error message for the component. For a composite it
     * watches the field and component error sets of each inner input, not of the composite itself;
     * otherwise it watches the component's own two sets. Messages are flattened in source order,
     * and duplicates across sets are kept.
     */
    fun errorMessageForComponent(componentInfo: InputComponentInfo): LiveData<List<String>> {
        val selfLiveDataErrorList = if (componentInfo is CompositeInputComponentInfo) {
            // Two LiveData per inner input, field errors first and then component errors.
            componentInfo.inputComponents.fold(mutableListOf<MutableLiveData<Set<String>>>()) { acc, inputComponentInfo ->
                acc.add(fieldErrorsOrNull(inputComponentInfo))
                acc.add(componentErrorsOrNull(inputComponentInfo))
                acc
            }
        } else {
            listOf(fieldErrorsOrNull(componentInfo), componentErrorsOrNull(componentInfo))
        }

        return MediatorLiveData<List<String>>().also { result ->
            val mergeAllMessage = { selfLiveDataErrorList.flatMap { it.value ?: emptySet() } }

            // postValue delivers the first merged list later on the main thread; after that any
            // source change sets the list synchronously.
            result.postValue(mergeAllMessage())
            selfLiveDataErrorList.forEach {
                result.addSource(it) { result.value = mergeAllMessage() }
            }
        }
    }

    /**
     * Throws IllegalStateException when no layout is loaded. Otherwise it checks required fields,
     * sets InputValueSending, builds one InputValue per leaf input and sends them in a coroutine,
     * ending in InputValueSent or InputValueSendError.
     */
    fun sendInputValues() {
        val data = data.value ?: throw IllegalStateException()

        val inputComponents = data.pages.flatMap(FormLayoutInfo.Page::rows)
            .flatMap(FormLayoutInfo.Row::components).filterIsInstance<InputComponentInfo>()

        // 入力が不足している項目があれば、送信しない
        val missingRequiredInputExists = inputComponents.any { it.required && !it.hasValue() }
        // Only top-level inputs are checked, each through its own hasValue; when one is missing
        // the error state is posted and nothing is sent.
        if (missingRequiredInputExists) {
            val validationErrorMessage = getApplication<Application>().resources.getString(R.string.form2_validation_error_message_required)
            mutableState.postValue(State.InputValueSendError(validationErrorMessage))
            return
        }

        // An empty formId ends the call silently, after the required check but before any state
        // change.
        val formId = formId.takeIf { it.isNotEmpty() } ?: return
        mutableState.value = State.InputValueSending

        // Composites are replaced by their inner inputs, so only text fields, date fields and
        // select components reach the mapping; each maps to its key and a list of strings.
        val inputValues = inputItems.flatMap {
            (it as? CompositeInputComponentInfo)?.inputComponents ?: listOf(it)
        }.map {
            // A date with a value is written as zero-padded year-month-day, where a part that is
            // not a number becomes 0, e.g. month "7" becomes "07"; a date without a value is sent
            // as an empty string. Any other type throws InvalidParameterException.
            when (it) {
                is InputTextComponentInfo -> Form2Repository.InputValue(it.key, listOf(it.value))
                is InputDateComponentInfo.Field -> Form2Repository.InputValue(it.key, listOf( if(it.hasValue()) "%04d-%02d-%02d".format(it.year.toIntOrNull() ?: 0, it.month.toIntOrNull() ?: 0, it.day.toIntOrNull() ?: 0) else "" ))
                is SelectComponentInfo -> Form2Repository.InputValue(it.key, it.selectionIds)
                else -> throw InvalidParameterException()
            }
        }

        // The send runs asynchronously, so this method returns while the state is still
        // InputValueSending.
        viewModelScope.launch {
            try {
                form2Repository.sendValues(formId, inputValues)
                mutableState.postValue(State.InputValueSent)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the ViewModel stops the coroutine
                // instead of reporting a send error.
                throw e
            } catch (e: Exception) {
                // Other failures surface their localized message, or an empty message when there
                // is none.
                mutableState.postValue(State.InputValueSendError(e.localizedMessage ?: ""))
            }
        }

        // Register tracking is sent at once, before the send finishes, with the settings of the
        // current input page or of the list page.
        this.data.value?.let { dt ->
            screen.value?.let { sc ->
                when (sc) {
                    is Screen.Input -> dt.pages[sc.index].eventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2RegisterButtonTapped(getApplication(), it.category, it.label)
                    }
                    is Screen.List, is Screen.Confirm -> dt.listPageEventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2RegisterButtonTapped(getApplication(), it.category, it.label)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * With a current activity it asks for confirmation, and only the discard button moves to Exit
     * while cancel leaves the screen as it is; without an activity it exits at once. Close
     * tracking is sent right away, whatever the dialog answer.
     */
    fun close() {
        val activity = getApplication<BaseApplication>().currentActivity()
        if (activity != null) {
            AlertDialog.Builder(activity).also {
                it.setMessage(R.string.form2_message_for_exit_confirmation)
                it.setPositiveButton(R.string.discard) { _, _ -> mutableScreen.value = Screen.Exit("") }
                        .setNegativeButton(android.R.string.cancel, null)
            }.create().show()
        } else {
            mutableScreen.value = Screen.Exit("")
        }

        data.value?.let { dt ->
            screen.value?.let { sc ->
                when (sc) {
                    is Screen.Input -> dt.pages[sc.index].eventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2Close(getApplication(), it.category, it.label)
                    }
                    is Screen.List, is Screen.Confirm -> dt.listPageEventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2Close(getApplication(), it.category, it.label)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Leaves an input page without sending prev-button tracking; on other screens it does nothing.
     */
    fun dismissInput() {
        if (screen.value !is Screen.Input) {
            return
        }
        moveToPrevScreen(false)
    }

    /**
     * Advances to the next input page, or after the last page returns to the from screen, falling
     * back to List or Confirm depending on showList. With 3 pages, index 2 and no from screen,
     * showList false leads to Confirm.
     */
    fun moveToNextInput() {
        val currentScreen = screen.value
        val currentDataValue = data.value
        if (currentScreen is Screen.Input && currentDataValue != null) {
            val index = currentScreen.index
            // Counts pages from the pages LiveData; while that has no value the count is 0, so
            // every index takes the last-page branch.
            val pageCount = pages.value?.size ?: 0
            viewModelScope.launch {
                if (index < pageCount - 1) {
                    // moveToInput(Int) sends the next-button tracking itself, because the old
                    // index is lower than the new one.
                    moveToInput(index + 1)
                } else {
                    mutableScreen.value = currentScreen.from
                        ?: if (currentDataValue.appearance.showList)
                            Screen.List(currentDataValue.appearance.list)
                        else
                            Screen.Confirm(currentDataValue.appearance.list)
                    updateNextButtonEnabled()
                    // Tracking uses the settings of the page being left.
                    currentDataValue.pages[index].eventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2NextButtonTapped(getApplication(), it.category, it.label)
                    }
                }
            }
        }
    }

    /**
     * Steps back one page and keeps the original from screen; on the first page nothing happens,
     * since the previous button is disabled there.
     */
    fun moveToPrevInput() {
        val currentScreen = screen.value
        val currentDataValue = data.value
        if (currentScreen is Screen.Input && currentDataValue != null) {
            val index = currentScreen.index
            val prevIndex = index - 1
            if (index > 0) {
                mutableScreen.value = screen.value.let {
                    Screen.Input(currentDataValue.appearance.input, prevIndex, currentScreen.from)
                }
                updateNextButtonEnabled()
                // Tracks with the page being left (index), not the page being entered.
                currentDataValue.pages[index].eventTrackingSettings.let {
                    YLAnalytics.sendEventForForm2PrevButtonTapped(getApplication(), it.category, it.label)
                }
            }
        }
    }

    /**
     * Allowed only on an input page and throws UnsupportedOperationException anywhere else. The
     * sheet stays up until hideBottomSheet or the next screen change.
     */
    fun showBottomSheet(
        groupLabels: List<String?>,
        adapters: List<RecyclerView.Adapter<out RecyclerView.ViewHolder>>,
        multipleSelection: Boolean,
        appearance: BottomSheetAppearance,
        itemAnimator: RecyclerView.ItemAnimator? = null,
        actionChannel: Channel<BottomSheet.Action>? = null
    ) {
        if (screen.value !is Screen.Input) {
            throw UnsupportedOperationException()
        }
        mutableBottomSheet.value = BottomSheet(
            groupLabels,
            adapters,
            multipleSelection,
            appearance,
            itemAnimator,
            actionChannel
        )
    }

    fun hideBottomSheet() {
        mutableBottomSheet.value = null
    }

    /**
     * Channel.send may suspend until the action is received, so it runs in a coroutine; with no
     * sheet or no channel nothing is sent.
     */
    fun collapseBottomSheet() {
        viewModelScope.launch {
            bottomSheet.value?.actionChannel?.send(BottomSheet.Action.Collapse())
        }
    }

    /**
     * Allowed only on an input page, like showBottomSheet.
     */
    fun showKeyboardAccessoryView(view: View) {
        if (screen.value !is Screen.Input) {
            throw UnsupportedOperationException()
        }
        mutableKeyboardAccessoryViews.value = view
    }

    fun hideKeyboardAccessoryView(view: View) {
        // Clears only when the given view is the one currently shown, so a late hide from an old
        // view cannot remove a newer one.
        if (mutableKeyboardAccessoryViews.value == view) {
            mutableKeyboardAccessoryViews.value = null
        }
    }

    /**
     * Opens the page containing the component from the List or Confirm screen and throws when
     * already on an input page. The current screen becomes from, so an input opened from Confirm
     * gets the finish-input label and a disabled next button. Tracking reports an edit when the
     * component already has a value, and a new input otherwise.
     */
    fun moveToInput(componentInfo: InputComponentInfo) {
        if (screen.value is Screen.Input) {
            throw UnsupportedOperationException()
        }

        // Nothing happens when no layout is loaded or the component is on no page.
        data.value?.let { dt ->
            indexOfComponent(componentInfo)?.let { index ->
                focusComponent = componentInfo
                mutableScreen.value = screen.value.let {
                    Screen.Input(dt.appearance.input, index, it)
                }
                updateNextButtonEnabled()

                if (componentInfo.hasValue()) {
                    dt.listPageEventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2EditInput(getApplication(), it.category, it.label)
                    }
                } else {
                    dt.listPageEventTrackingSettings.let {
                        YLAnalytics.sendEventForForm2NewInput(getApplication(), it.category, it.label)
                    }
                }
            }
        }
    }

    /**
     * From an input page it goes to List or Confirm by showList, ignoring from; from Confirm it
     * goes to the last input page with no from screen. Any other screen throws
     * UnsupportedOperationException. withTracking is false when called through dismissInput.
     */
    fun moveToPrevScreen(withTracking: Boolean) {
        when (val value = screen.value) {
            is Screen.Input -> {
                data.value?.let { dt ->
                    mutableScreen.value = if (dt.appearance.showList)
                        Screen.List(dt.appearance.list)
                    else
                        Screen.Confirm(dt.appearance.list)

                    if (withTracking)
                        dt.pages[value.index].eventTrackingSettings.let {
                            YLAnalytics.sendEventForForm2PrevButtonTapped(getApplication(), it.category, it.label)
                        }
                }
            }

            is Screen.Confirm -> {
                data.value?.let { dt ->
                    mutableScreen.value = Screen.Input(
                            dt.appearance.input, dt.pages.size - 1, null
                    )

                    if (withTracking)
                        dt.listPageEventTrackingSettings.let {
                            YLAnalytics.sendEventForForm2PrevButtonTapped(getApplication(), it.category, it.label)
                        }
                }
            }

            else -> throw UnsupportedOperationException()
        }
        // Runs after the screen change, so it judges the new screen; going to List or Confirm
        // leaves the flag unchanged.
        updateNextButtonEnabled()
    }

    /**
     * Prefers the last known location; otherwise it checks location settings through the caller's
     * callback, which receives the ResolvableApiException and returns whether to go on, and then
     * waits for the first location update. A posted location rebuilds pages.
     */
    fun updateCurrentLocation(checkLocationSettings: suspend (ResolvableApiException) -> Boolean) {
        viewModelScope.launch {
            val lastLocation = locationRepository.getLastLocation()
            if (lastLocation != null) {
                currentLocation.postValue(lastLocation)
                return@launch
            }
            if (locationRepository.checkLocationSettings(checkLocationSettings)) {
                currentLocation.postValue(locationRepository.requestLocationUpdates().first())
            }
        }
    }

    /**
     * Judges only an input page with a loaded layout; otherwise the flag keeps its old value. From
     * Confirm it is false, and from List on the last page it is false; otherwise it is true when
     * every required top-level input of the current page has a value. With 3 pages opened from
     * List, index 2 is false and index 0 depends on its fields.
     */
    internal fun updateNextButtonEnabled() {
        val screen = screen.value as? Screen.Input ?: return
        val data = data.value ?: return

        mutableNextButtonEnabled.value = when {
            screen.from is Screen.Confirm -> false
            screen.from is Screen.List && screen.index >= data.pages.size - 1 -> false
            else -> data.pages[screen.index].rows.flatMap(FormLayoutInfo.Row::components)
                .filterIsInstance<InputComponentInfo>()
                .filter { it.required }
                .all { it.hasValue() }
        }
    }

    /**
     * Moving to the page already shown does nothing. When already on an input page the original
     * from screen is kept; otherwise the current screen becomes from.
     */
    fun moveToInput(index: Int) {
        if ((screen.value as? Screen.Input)?.index == index) {
            return
        }
        data.value?.let { dt ->
            val oldScreenIndex = (screen.value as? Screen.Input)?.index
            mutableScreen.value = screen.value.let {
                Screen.Input(dt.appearance.input, index, if (it is Screen.Input) it.from else it)
            }
            updateNextButtonEnabled()
            // Direction decides the tracking event, and both events use the settings of the page
            // being left; with no previous input page nothing is tracked.
            oldScreenIndex?.let {
                if(it < index) {
                    YLAnalytics.sendEventForForm2NextButtonTapped(
                        getApplication(),
                        dt.pages[it].eventTrackingSettings.category,
                        dt.pages[it].eventTrackingSettings.label
                    )
                } else {
                    YLAnalytics.sendEventForForm2PrevButtonTapped(
                        getApplication(),
                        dt.pages[it].eventTrackingSettings.category,
                        dt.pages[it].eventTrackingSettings.label
                    )
                }
            }
        }
    }

    /**
     * Throws IllegalStateException without a layout, and each read builds a new LiveData. ics
     * holds every top-level input plus the inner inputs of composites, so errors on inner inputs
     * also disable the button.
     */
    val registerButtonEnabled: LiveData<Boolean>
        get() {
            val d = data.value ?: throw IllegalStateException()
            val ics = d.pages.flatMap(FormLayoutInfo.Page::rows).flatMap(FormLayoutInfo.Row::components)
                .filterIsInstance<InputComponentInfo>()
                .flatMap { listOf(it) + ((it as? CompositeInputComponentInfo)?.inputComponents ?: emptyList()) }
            return MediatorLiveData<Boolean>().also { result ->
                // Enabled while every required input has a value and no input has errors
                val observer = Observer<Set<String>> {
                    // True only when every required top-level input has a value and no watched
                    // input, top level or inner, has any field or component error.
                    result.value = inputItems.all { ic ->
                        (!ic.required || ic.hasValue()) &&
                            fieldErrorsOrNull(ic).value.isNullOrEmpty() &&
                            componentErrorsOrNull(ic).value.isNullOrEmpty()
                    } && ics.all { ic ->
                        fieldErrorsOrNull(ic).value.isNullOrEmpty() &&
                            componentErrorsOrNull(ic).value.isNullOrEmpty()
                    }
                }

                // distinctUntilChanged passes only changed error sets; when result becomes active
                // each source also delivers its current value, which gives the first computation.
                ics.forEach { ic ->
                    result.addSource(componentErrorsOrNull(ic).distinctUntilChanged(), observer)
                    result.addSource(fieldErrorsOrNull(ic).distinctUntilChanged(), observer)
                }
            }
        }

    internal fun fieldErrorsOrNull(info: InputComponentInfo): MutableLiveData<Set<String>> {
        // Never returns null despite the name: a missing entry is created as an empty set and
        // stored under the key.
        return fieldErrorMap[info.key] ?: MutableLiveData<Set<String>>(emptySet()).also {
            fieldErrorMap[info.key] = it
        }
    }

    internal fun componentErrorsOrNull(info: InputComponentInfo): MutableLiveData<Set<String>> {
        // Same get-or-create behaviour as fieldErrorsOrNull, in the separate component map.
        return componentErrorMap[info.key] ?: MutableLiveData<Set<String>>(emptySet()).also {
            componentErrorMap[info.key] = it
        }
    }

    /**
     * Lets block edit mutable copies of both error sets and then writes both back with setValue,
     * so it must run on the main thread. The LinkedHashSet copies keep message order, and both
     * sets are written even when block changes nothing.
     */
    internal fun <T : InputComponentInfo> updateComponentErrors(componentInfo: T, block: (T, MutableSet<String>, MutableSet<String>) -> Unit) {
        val fieldErrors = fieldErrorsOrNull(componentInfo)
        val componentErrors = componentErrorsOrNull(componentInfo)

        val fieldErrorsSet = LinkedHashSet(fieldErrors.value ?: emptySet())
        val componentErrorsSet = LinkedHashSet(componentErrors.value ?: emptySet())

        block(componentInfo, fieldErrorsSet, componentErrorsSet)

        fieldErrors.value = fieldErrorsSet
        componentErrors.value = componentErrorsSet
    }

    // Index of the page containing the component (or one of its inner inputs), null if none
    internal fun indexOfComponent(componentInfo: ComponentInfo): Int? =
        data.value?.pages?.indexOfFirst { page ->
            page.rows.flatMap { row ->
                row.components.flatMap { component ->
                    ((component as? CompositeInputComponentInfo)?.inputComponents ?: emptyList()) + listOf(component)
                }
            }.contains(componentInfo)
        }?.takeIf { it >= 0 }

    /**
     * Only required components can change whether the next button is enabled. Any edit clears both
     * error sets until the next focus loss re-validates the field.
     */
    fun onComponentValueChanged(componentInfo: InputComponentInfo, oldValue: Any) {
        if(componentInfo.required){
            updateNextButtonEnabled()
        }

        updateComponentErrors(componentInfo) { _, fieldErrors, componentErrors ->
            fieldErrors.clear()
            componentErrors.clear()
        }
    }

    /**
     * Re-validates field errors with the validator for the component's type; component errors are
     * left untouched, and a type without a validator ends with an empty field error set.
     */
    fun onComponentLostFocus(componentInfo: InputComponentInfo) {
        if (focusComponent == componentInfo) {
            focusComponent = null
        }

        updateComponentErrors(componentInfo) { component, fieldErrors, _ ->
            fieldErrors.clear()
            when (component) {
                is InputTextComponentInfo -> fieldErrors.addAll(inputTextComponentValidator.validate(component))
                is SelectComponentInfo -> fieldErrors.addAll(inputSelectComponentValidator.validate(component))
                is InputDateComponentInfo.Field -> fieldErrors.addAll(inputDateComponentValidator.validate(component))
            }
        }
    }

    /**
     * Passes the request to the view through vieAction; the scan itself happens there.
     */
    fun scanBarCode(target: InputTextComponentInfo, availableBarcodeTypes: Int) {
        mutableViewAction.value = ViewAction.ScanBarcode(target, availableBarcodeTypes)
    }

    /**
     * Exits without a confirmation dialog, unlike close, and tracks the skip with the list page
     * settings.
     */
    fun skipFormInput() {
        mutableScreen.value = Screen.Exit("")
        data.value?.let {
            it.listPageEventTrackingSettings.let { eventTracking ->
                YLAnalytics.sendEventForForm2SkipRegisterButtonTapped(
                    getApplication(),
                    category = eventTracking.category,
                    label = eventTracking.label
                )
            }
        }
    }

    /**
     * Setting LayoutLoading resumes the formId loader when it is waiting after a failure;
     * otherwise it only changes the state.
     */
    fun retryLoadingLayout() {
        mutableState.value = State.LayoutLoading
    }

    /**
     * Returns the component with address fields filled from its zip code, or null. It proceeds
     * only on the input page that holds the component and only when the zip value is exactly 8
     * characters long.
     */
    suspend fun autoFillAddress(component: InputAddressComponentInfo): InputAddressComponentInfo? {
        val screen = screen.value as? Screen.Input
        if (screen == null
            || screen.index != indexOfComponent(component)
            || component.zipCodeFieldInfo.value.length != 8
        ) {
            return null
        }

        // The lookup is abandoned (null) as soon as the screen changes
        return try {
            // The first value from the two flows wins: the lookup result, or null from any screen
            // change, since drop(1) skips the current screen that asFlow replays. first() then
            // cancels the other flow. An empty prefecture gives an empty selection, and the
            // optional address fields stay null when absent.
            merge(
                flow<InputAddressComponentInfo?> {
                    val address = form2Repository.getAddress(component.zipCodeFieldInfo.value)
                    emit(
                        component.copy(
                            prefectureFieldInfo = component.prefectureFieldInfo.copy(
                                selectionIds = listOfNotNull(address.prefecture.takeIf(String::isNotEmpty)).toMutableList()
                            ),
                            cityFieldInfo = component.cityFieldInfo.copy(value = address.city),
                            address1FieldInfo = component.address1FieldInfo?.copy(value = address.address1),
                            address2FieldInfo = component.address2FieldInfo?.copy(value = address.address2),
                            address3FieldInfo = component.address3FieldInfo?.copy(value = address.address3)
                        )
                    )
                },
                this.screen.asFlow().drop(1).map { null }
            )
            .first()
        } catch (e: Exception) {
            // A failed lookup gives null, leaving the component as it was.
            null
        }
    }
}
