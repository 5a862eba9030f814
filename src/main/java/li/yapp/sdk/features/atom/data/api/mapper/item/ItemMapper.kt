/*
 * Turns one layout item definition into a stream of display items. It picks the concrete item type
 * from the item's type string and fills each item from remote, embedded or per-record data.
 * mapToItems resolves the item's appearance from the property map, optionally builds a blanked
 * placeholder copy, and hands both, plus a record-to-item lambda, to createItemFlow.
 * createItemFlow picks the data path in a fixed order (remote URL, then embedded records, then a
 * single embedded map) and wraps each outcome in Result and Cacheable. Only the remote path can
 * emit more than once: placeholders first, then data or a failure. Real items built in one call
 * share the same appearance object and analytics category.
 */
package li.yapp.sdk.features.atom.data.api.mapper.item

import android.net.Uri
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.Sp
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.Background
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.TextAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalAItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalBItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalCItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalDItemAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.VerticalEItemAppearance
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalBItem
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalCItem
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem
import li.yapp.sdk.features.atom.domain.entity.item.Item
import li.yapp.sdk.features.atom.domain.entity.item.TextAItem
import li.yapp.sdk.features.atom.domain.entity.item.UnknownItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalBItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalCItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalDItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalEItem
import li.yapp.sdk.features.atom.domain.util.Cacheable

/**
 * Keeps no state of its own beyond the three collaborators, so each mapToItems call is independent
 * of earlier ones. The collaborators supply the typed appearance (mapToAppearance), the item
 * action (mapToAction) and the remote records (request).
 */
class ItemMapper(
    private val appearanceMapper: LayoutAppearanceMapper,
    private val actionMapper: ActionMapper,
    private val dataRemoteDataSource: AtomDataRemoteDataSource
) {
    /**
     * Appearance lookup runs at call time for every known type, as does record transformation for
     * embedded data. A missing appearance for item.id therefore throws from requireNotNull before
     * any flow is returned, rather than arriving as Result.failure. needSkeletonItems matters only
     * when the data source has a URL, since createItemFlow ignores the placeholder otherwise.
     * pageId reaches only the analytics category; blockId also keys the dataMaxLength lookup.
     */
    fun mapToItems(
        pageId: String,
        blockId: String,
        item: AtomLayoutJSON.Layout.Page.Space.Group.Block.Item,
        dataSource: AtomLayoutJSON.Layout.Page.Space.Group.Block.DataSource,
        propertyMap: Map<String, AtomPropertyJSON.Property>,
        needSkeletonItems: Boolean
    ): Flow<Result<Cacheable<List<Item>>>> {
        // A missing or non-numeric "dataMaxLength" on the block's own property becomes 0 (no cap). It caps
        // how many remote records are kept and sets the placeholder count.
        val dataMaxLength = propertyMap[blockId]?.appearance?.get("dataMaxLength")?.toIntOrNull() ?: 0
        // Ten exact type strings each pair an appearance class with an item class. Any other
        // string, including a different casing of a known one, falls to else and never touches
        // propertyMap or the data source.
        return when (item.type) {
            "horizontal_a" -> {
                // Parsed once per call from the item's own property entry, keyed by item.id and
                // not by blockId, and shared by every real item built below. requireNotNull throws
                // IllegalArgumentException if that entry or its appearance is null.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), HorizontalAItemAppearance::class
                )
                // The placeholder copies the real appearance but blanks the visible content: a
                // color 0 background with Uri.EMPTY image, zero-width borders on all four sides, a
                // zero-size title font and a hidden image. With needSkeletonItems false it stays
                // null, and createItemFlow emits no placeholders.
                val emptyItem = if (!needSkeletonItems) null else HorizontalAItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                // Only AUTO is replaced. An AUTO ratio becomes 1:1, while an
                                // explicit one such as 3:4 passes through unchanged, so
                                // placeholders keep the real item's ratio whenever one is set.
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    mainText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // Each record is a flat string map, and absent keys become empty strings, so a
                // record without "mainImage" gives Uri.parse(""). The analytics category is fixed
                // per block: page "p1" and block "b2" give "Atom:p1:b2". The label is the record's
                // "action.url" value, or empty when that key is missing.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    HorizontalAItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "horizontal_b" -> {
                // horizontal_b follows the horizontal_a pattern using HorizontalBItemAppearance.
                // The same requireNotNull rule applies to its property entry.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), HorizontalBItemAppearance::class
                )
                // Blanked the same way as horizontal_a, with the added subText field left empty.
                val emptyItem = if (!needSkeletonItems) null else HorizontalBItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    mainText = "",
                    subText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // Adds "subText" to the keys read from each record; every other field is built
                // exactly as for horizontal_a.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    HorizontalBItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "horizontal_c" -> {
                // horizontal_c adds optionText on top of subText. Its placeholder blanking of
                // background, border, title font and image matches horizontal_a.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), HorizontalCItemAppearance::class
                )
                val emptyItem = if (!needSkeletonItems) null else HorizontalCItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    optionText = "",
                    mainText = "",
                    subText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // Reads "mainImage", "mainText", "subText" and "optionText" from each record; any
                // of them may be missing and then becomes empty.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    HorizontalCItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        optionText = map["optionText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "image_a" -> {
                // image_a has no title, so neither its appearance handling nor its record mapping
                // touches text.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), ImageAItemAppearance::class
                )
                // The placeholder blanks only background, border and image; there is no title font
                // to zero.
                val emptyItem = if (!needSkeletonItems) null else ImageAItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // Each record supplies only "mainImage", the action and the analytics label. A
                // "mainText" key, if present, is ignored.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    ImageAItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "text_a" -> {
                // text_a has no image, so there is no aspect-ratio handling and no "mainImage"
                // lookup.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), TextAItemAppearance::class
                )
                // The placeholder zeroes the text font size in place of a title font, alongside
                // the same background and border blanking.
                val emptyItem = if (!needSkeletonItems) null else TextAItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        text = appearance.text.copy(font = appearance.text.font.copy(size = Sp(0f)))
                    ),
                    mainText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // The record supplies only "mainText" plus the action and analytics label.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    TextAItem(
                        id = item.id,
                        appearance = appearance,
                        mainText = map["mainText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "vertical_a" -> {
                // vertical_a reads the same record keys as horizontal_a ("mainImage", "mainText")
                // and blanks the same appearance parts; only the appearance and item classes
                // differ.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), VerticalAItemAppearance::class
                )
                val emptyItem = if (!needSkeletonItems) null else VerticalAItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if(appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    mainText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    VerticalAItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "vertical_b" -> {
                // vertical_b mirrors horizontal_b: same blanking, plus "subText" from each record.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), VerticalBItemAppearance::class
                )
                val emptyItem = if (!needSkeletonItems) null else VerticalBItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    mainText = "",
                    subText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    VerticalBItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "vertical_c" -> {
                // vertical_c mirrors horizontal_c, including optionText, with the vertical
                // appearance and item classes.
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), VerticalCItemAppearance::class
                )
                val emptyItem = if (!needSkeletonItems) null else VerticalCItem(
                    id = item.id,
                    appearance = appearance.copy(
                        background = Background(color = 0, imageUri = Uri.EMPTY),
                        border = appearance.border.copy(width = RectDp(0.dp, 0.dp, 0.dp, 0.dp)),
                        title = appearance.title.copy(font = appearance.title.font.copy(size = Sp(0f))),
                        image = appearance.image.copy(
                            aspectRatio = if (appearance.image.aspectRatio == Ratio.AUTO) {
                                Ratio(1.0f, 1.0f)
                            } else {
                                appearance.image.aspectRatio
                            },
                            isVisible = false
                        )
                    ),
                    mainImageUrl = Uri.EMPTY,
                    mainText = "",
                    subText = "",
                    optionText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    VerticalCItem(
                        id = item.id,
                        appearance = appearance,
                        mainImageUrl = Uri.parse(map["mainImage"].orEmpty()),
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        optionText = map["optionText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "vertical_d" -> {
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), VerticalDItemAppearance::class
                )
                // Unlike the image-bearing types, the vertical_d placeholder keeps the full real
                // appearance, so background, borders and fonts stay as configured. Only the texts,
                // action and analytics are blanked.
                val emptyItem = if (!needSkeletonItems) null else VerticalDItem(
                    id = item.id,
                    appearance = appearance,
                    mainText = "",
                    subText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // vertical_d has no image, so records contribute "mainText", "subText", the action
                // and the "action.url" label only.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    VerticalDItem(
                        id = item.id,
                        appearance = appearance,
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            "vertical_e" -> {
                val appearance = appearanceMapper.mapToAppearance(
                    arrayOf(requireNotNull(propertyMap[item.id]?.appearance)), VerticalEItemAppearance::class
                )
                // vertical_e also keeps the real appearance. Its placeholder differs from a real
                // item only in the empty texts (including optionText), Action.EMPTY and blank
                // analytics.
                val emptyItem = if (!needSkeletonItems) null else VerticalEItem(
                    id = item.id,
                    appearance = appearance,
                    mainText = "",
                    subText = "",
                    optionText = "",
                    action = Action.EMPTY,
                    analytics = EventAnalytics("", "")
                )
                // The record keys "mainText", "subText" and "optionText" map one to one onto the
                // fields, and missing keys give empty strings.
                createItemFlow(dataSource, dataMaxLength, emptyItem) { map ->
                    VerticalEItem(
                        id = item.id,
                        appearance = appearance,
                        mainText = map["mainText"].orEmpty(),
                        subText = map["subText"].orEmpty(),
                        optionText = map["optionText"].orEmpty(),
                        action = actionMapper.mapToAction(map),
                        analytics = EventAnalytics(
                            category = "Atom:$pageId:$blockId",
                            label = map["action.url"].orEmpty()
                        )
                    )
                }
            }
            else -> return flowOf(Result.success(Cacheable.valueOf(listOf(UnknownItem))))
        }
    }
    /**
     * Chooses one data path by the first non-empty field among source.url, source.embeddedRecords
     * and source.embedded, in that order. A source with both a URL and embedded records therefore
     * uses only the URL. pageSize and skeletonItem affect only the URL path, and transform is
     * called once for each kept record.
     */
    private fun createItemFlow(
        source: AtomLayoutJSON.Layout.Page.Space.Group.Block.DataSource,
        pageSize: Int,
        skeletonItem: Item?,
        transform: (Map<String, String>) -> Item
    ): Flow<Result<Cacheable<List<Item>>>> =
        when {
            // The URL path is lazy. Nothing is requested until the flow is collected, and each new
            // collection issues a fresh request and emits the placeholders again.
            source.url.isNotEmpty() -> {
                flow {
                    // Placeholder items are shown until the remote records arrive.
                    if (skeletonItem != null) {
                        // With no cap (dataMaxLength 0 or unparsable), 6 placeholders are emitted;
                        // with dataMaxLength 4, exactly 4 are.
                        val size = if (pageSize > 0) pageSize else 6
                        // Every slot refers to the same skeletonItem instance. Like the real
                        // items, all placeholders carry the single item.id.
                        val skeletonItems = MutableList(size) { skeletonItem }
                        val result = Result.success(Cacheable.valueOf(skeletonItems))
                        // On a successful fetch with placeholders enabled, a collector receives
                        // two successes in a row: first the placeholder list, then the real items.
                        emit(result)
                    }
                    // The result keeps at most pageSize records in source order. For example, a
                    // cap of 4 with 10 records gives 4 items, and a cap of 4 with 2 records gives
                    // 2 items. No cap (0) keeps every record.
                    try {
                        // The fetched result is converted with map. Its lambda takes records from
                        // the front of jsonData.items and passes each record's string map to
                        // transform, giving the Cacheable list that this flow emits.
                        emit(
                            Result.success(
                                dataRemoteDataSource.request(source).map { jsonData ->
                                    jsonData.items.take(if (pageSize > 0) min(pageSize, jsonData.items.size) else jsonData.items.size).map { jsonDataItem ->
                                        transform(jsonDataItem.item)
                                    }
                                }
                            )
                        )
                    } catch (e: Exception) {
                        // Any Exception from the request or from transform becomes one failure
                        // emission. This comes after the placeholders if they were emitted, so a
                        // collector can see a success followed by a failure; the flow then
                        // completes without throwing.
                        emit(Result.failure(e))
                    }
                }
            }
            // Embedded records are transformed eagerly while createItemFlow runs. An exception in
            // transform therefore leaves mapToItems directly instead of becoming Result.failure,
            // and the flow emits exactly once.
            source.embeddedRecords.isNotEmpty() -> {
                // Every record is kept whatever the cap: three records give three items even when
                // dataMaxLength is 2.
                val data = source.embeddedRecords.map { embeddedRecord ->
                    transform(embeddedRecord.item)
                }
                // flowOf wraps the precomputed list, so collecting it again returns the same items
                // without running transform a second time.
                flowOf(Result.success(Cacheable.valueOf(data)))
            }
            // A non-empty embedded map is treated as one record, so this path always yields a
            // one-item list.
            source.embedded.isNotEmpty() -> {
                val data = Cacheable.valueOf(listOf(transform(source.embedded)))
                flowOf(Result.success(data))
            }
            else -> {
                // With no URL, no records and no embedded map, the block still emits a single
                // success holding an empty list rather than a failure.
                flowOf(Result.success(Cacheable.valueOf(emptyList())))
            }
        }

    companion object
}
