package li.yapp.sdk.usecase.dialog

import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

/** The pop-up free layout's search bars: their history. */
class YLFreeLayoutUseCase(val searchBarHistoryRepository: YLSearchBarHistoryRepository) {
    fun historySave(url: String, keyword: String) = searchBarHistoryRepository.save(url, keyword)
}
