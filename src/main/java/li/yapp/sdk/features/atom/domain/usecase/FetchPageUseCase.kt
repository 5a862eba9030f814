/*
 * Fetches a page from the repository and, when it is a BasicPage whose main space has a WrapGroup
 * holding a PointCardBlock, rebuilds that block's data so that successful entries marked as cache
 * become failures. A failed fetch is returned unchanged, and other pages and groups pass through
 * as they are. The rebuild uses data class copy, so it makes new objects instead of changing the
 * fetched page.
 */
package li.yapp.sdk.features.atom.domain.usecase

import kotlin.Result
import kotlinx.coroutines.flow.map
import li.yapp.sdk.features.atom.data.AtomPageRepository
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock
import li.yapp.sdk.features.atom.domain.entity.group.WrapGroup
import li.yapp.sdk.features.atom.domain.entity.page.BasicPage
import li.yapp.sdk.features.atom.domain.entity.page.Page
import li.yapp.sdk.features.atom.domain.exception.UnavailableCacheDataException
import li.yapp.sdk.features.atom.domain.util.Cacheable

class FetchPageUseCase(
    private val repository: AtomPageRepository,
) {
    suspend operator fun invoke(id: String): Result<Cacheable<Page>> {
        val fetchResult = repository.fetch(id)

        // A failed fetch already has the return type, so it goes back without unwrapping.
        if (fetchResult.isFailure) return fetchResult

        // getOrThrow cannot throw here because failure was handled above, and the page check runs
        // inside the Cacheable's map.
        return Result.success(fetchResult.getOrThrow().map { page ->
            val hasPointCardBlock =
                (page as? BasicPage)?.mainSpace?.groups?.map {
                    (it as? WrapGroup)?.block
                }?.any {
                    it is PointCardBlock
                } ?: false

            if (!hasPointCardBlock) {
                return@map page
            }

            // ポイントカードのデータがキャッシュの場合はエラーとして扱う
            return@map (page as BasicPage).copy(
                mainSpace = page.mainSpace.let { mainSpace ->
                    mainSpace.copy(
                        groups = mainSpace.groups.map { group ->
                            if (group is WrapGroup && group.block is PointCardBlock) {
                                group.copy(
                                    block = group.block.let { block ->
                                        block.copy(
                                            data = block.data.map {
                                                // Only successful entries with isCache true are
                                                // replaced, because a failure gives a null value
                                                // here; for example, the entries success(cache),
                                                // failure(e), success(fresh) become
                                                // failure(UnavailableCacheDataException),
                                                // failure(e), success(fresh).
                                                if (it.getOrNull()?.isCache == true) {
                                                    Result.failure(UnavailableCacheDataException())
                                                } else {
                                                    it
                                                }
                                            }
                                        )
                                    }
                                )
                            } else {
                                group
                            }
                        }
                    )
                }
            )
        })
    }
}
