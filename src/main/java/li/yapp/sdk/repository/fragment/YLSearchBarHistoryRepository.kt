/*
 * Passes search-bar history reads and saves straight to the local data source, keyed by url.
 */
package li.yapp.sdk.repository.fragment

class YLSearchBarHistoryRepository(private val localDataSource: YLSearchBarHistoryLocalDataSource) {
    fun find(url: String): List<String> = localDataSource.find(url)

    fun save(url: String, keyword: String) = localDataSource.save(url, keyword)
}
