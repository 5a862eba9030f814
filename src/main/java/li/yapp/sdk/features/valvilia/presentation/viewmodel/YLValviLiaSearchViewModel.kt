/*
 * Holds the search being edited on the filter screen and its selection pages, and loads a
 * section's choices from the repository. setup seeds searchParam once from the SearchInfo, and the
 * setters then replace searchParam with modified copies that the screens redraw from.
 * observeDrillDownParameterItems records which section a page wants and starts a load when that
 * section changes; requestUpdateChildSearchItems does the load and publishes Loading, then Loaded
 * or Error, on a single flow shared by every page.
 */
package li.yapp.sdk.features.valvilia.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import li.yapp.sdk.core.presentation.util.DataLoadingState
import li.yapp.sdk.features.valvilia.data.YLValviLiaSearchRepository
import li.yapp.sdk.features.valvilia.domain.entity.SearchInfo
import li.yapp.sdk.features.valvilia.domain.entity.SearchParam
import li.yapp.sdk.features.valvilia.domain.entity.components.QueryParamInfo
import li.yapp.sdk.features.valvilia.domain.entity.components.SearchDrillDownInfo

/**
 * The filter screen and its selection pages: the search being edited, and the choices of the
 * section a page shows, loaded from the server.
 */
@HiltViewModel
class YLValviLiaSearchViewModel @Inject constructor(
    application: Application,
    private val repository: YLValviLiaSearchRepository,
) : AndroidViewModel(application) {

    private var info: SearchInfo? = null

    private val searchParamFlow = MutableStateFlow(SearchParam())
    val searchParam: StateFlow<SearchParam> = searchParamFlow

    private val drillDownItems = MutableStateFlow<DataLoadingState<List<SearchDrillDownInfo.ListItem>>>(DataLoadingState.Initial)
    private var drillDownSection: String? = null
    private var drillDownJob: Job? = null

    /**
     * Only the first call counts, so calling setup again after the view is rebuilt keeps the
     * edits.
     */
    fun setup(info: SearchInfo) {
        if (this.info != null) return
        this.info = info
        searchParamFlow.value = info.searchParam
    }

    /** The choices of [section]; they load when a page asks for a section other than the last. */
    fun observeDrillDownParameterItems(section: String): Flow<DataLoadingState<List<SearchDrillDownInfo.ListItem>>> {
        // Asking again for the same section returns the current state without reloading; the
        // returned flow always shows the last asked section's state.
        if (drillDownSection != section) {
            drillDownSection = section
            requestUpdateChildSearchItems()
        }
        return drillDownItems
    }

    /** Loads the last asked section's choices again (the error view's Reload). */
    fun requestUpdateChildSearchItems() {
        val info = info ?: return
        val section = drillDownSection ?: return
        // Does nothing before setup or before any section is asked for; otherwise it publishes
        // Loading and cancels the previous load so that an older answer cannot overwrite this one.
        drillDownItems.value = DataLoadingState.Loading()
        drillDownJob?.cancel()
        drillDownJob = viewModelScope.launch {
            val state: DataLoadingState<List<SearchDrillDownInfo.ListItem>> = runCatching { repository.getSectionItems(info.baseUri, info.tabBarId, section) }
                .fold({ DataLoadingState.Loaded(it) }, { DataLoadingState.Error(it) })
            // runCatching also turns cancellation into an Error; ensureActive throws in a
            // cancelled job, so that stale Error is never published.
            ensureActive()
            drillDownItems.value = state
        }
    }

    /** The ids chosen in [section]; none removes the section from the search. */
    fun setSelectedParam(section: String, items: List<String>) {
        val param = searchParamFlow.value
        // A non-empty list replaces the section's earlier choice: from {color: [red]}, setting
        // size to [M] gives {color: [red], size: [M]}, and setting color to an empty list gives
        // {}.
        searchParamFlow.value = param.copy(selections = if (items.isEmpty()) param.selections - section else param.selections + (section to items))
    }

    fun setToggle(toggle: QueryParamInfo.Toggle, on: Boolean) {
        val param = searchParamFlow.value
        // Unedited toggles start from info's defaults; only the toggle with the same id is set to
        // "1" or "0", and without setup and edits the list is empty.
        val toggles = (param.toggles ?: info?.queryParam?.toggles.orEmpty()).map {
            if (it.id == toggle.id) it.copy(value = if (on) "1" else "0") else it
        }
        searchParamFlow.value = param.copy(toggles = toggles)
    }

    fun setSort(sort: QueryParamInfo.Value) {
        searchParamFlow.value = searchParamFlow.value.copy(sort = sort)
    }

    fun clear() {
        // Keeps only the free word; toggles and sort go back to null, which the filter screen
        // shows as info's defaults.
        searchParamFlow.value = SearchParam(freeWord = searchParamFlow.value.freeWord)
    }
}
