/*
 * Loads the augmented-image feed without query parameters and maps each entry to a content record,
 * passing failures through. Each entry's links are split by type: an application/json link gives
 * the transition URL, and any other link becomes the content link.
 */
package li.yapp.sdk.features.ar.domain.usecase

import li.yapp.sdk.features.ar.data.YLARCoreAugmentedImageRepository
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageData
import li.yapp.sdk.model.gson.YLLink

class YLARCoreAugmentedImageUseCase(
    private val repository: YLARCoreAugmentedImageRepository
) {
    suspend fun reloadData(url: String): Result<YLARCoreAugmentedImageData> {

        // The map is empty, so no query parameters are passed; a failure keeps its exception and
        // only changes the Result's value type.
        return repository.reloadData(url, emptyMap()).fold(
            onSuccess = { feed ->
                val list = mutableListOf<YLARCoreAugmentedImageContent>()
                feed.entry.forEach { entry ->
                    var content = ""
                    var contentUrl: YLLink? = null
                    var transitionUrl = ""

                    // When several links fall into the same group, the last one wins; an entry
                    // with no links keeps an empty transition URL and a null content link.
                    entry.link.forEach { link ->
                        if (link.type == "application/json") transitionUrl = link.href else contentUrl = link
                    }

                    // Without a content src, the image URL stays the empty string.
                    entry.content?.src?.let { s -> content = s }

                    list.add(
                        YLARCoreAugmentedImageContent(
                            content,
                            contentUrl,
                            transitionUrl,
                            entry.analytics
                        )
                    )
                }
                Result.success(YLARCoreAugmentedImageData(feed.id, feed.analytics.screenName, list))
            },
            onFailure = { Result.failure(it) }
        )
    }
}
