/*
 * Turns a point-card layout block into a PointCardBlock. Its appearance comes from the property
 * map, and its data is a cold Flow. mapToBlock picks the item layout by item type and hands the
 * data to createDataFlow. When collected, that flow emits Loading, requests the datasource, and
 * maps the first returned item to a login, no-login, error, maintenance or empty state. A login
 * response may carry cookies, which are stored in the shared CookieManager before the state is
 * built. Any exception in the request or the mapping is logged and emitted as a failed Result.
 */
package li.yapp.sdk.features.atom.data.api.mapper.block

import android.net.Uri
import android.webkit.CookieManager
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.features.atom.data.AtomDataRemoteDataSource
import li.yapp.sdk.features.atom.data.api.AtomLayoutJSON
import li.yapp.sdk.features.atom.data.api.AtomPropertyJSON
import li.yapp.sdk.features.atom.data.api.Cookie
import li.yapp.sdk.features.atom.data.api.mapper.ActionMapper
import li.yapp.sdk.features.atom.data.api.mapper.LayoutAppearanceMapper
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.Appearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.entity.block.Block
import li.yapp.sdk.features.atom.domain.entity.block.PointCardBlock
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.features.point2.data.apiStringToCodeType
import timber.log.Timber

/**
 * The class keeps no state of its own beyond its injected collaborators. The CookieManager is the
 * only shared state it writes, and only while it maps a login response.
 */
class PointCardBlockMapper @Inject constructor(
    private val gson: Gson,
    private val cookieManager: CookieManager,
    private val appearanceMapper: LayoutAppearanceMapper,
    private val actionMapper: ActionMapper,
    private val dataRemoteDataSource: AtomDataRemoteDataSource
) {
    /**
     * Throws IllegalArgumentException from requireNotNull when a barcode or qrcode block has no
     * appearance entry under its own id or under its item id. The data flow is built here, but it
     * makes no request until a collector subscribes.
     */
    fun mapToBlock(
        pageId: String,
        block: AtomLayoutJSON.Layout.Page.Space.Group.Block,
        propertyMap: Map<String, AtomPropertyJSON.Property>
    ): Block {
        // Only "barcode" and "qrcode" yield a PointCardBlock. Both merge the block and item
        // appearances the same way and differ only in the item layout class passed for
        // itemAppearance. Other types never consult propertyMap, so they cannot throw here.
        return when (block.item.type) {
            "barcode" -> PointCardBlock(
                id = block.id,
                appearance = appearanceMapper.mapToAppearance(
                    arrayOf(
                        requireNotNull(propertyMap[block.id]?.appearance),
                        requireNotNull(propertyMap[block.item.id]?.appearance)
                    ),
                    PointCardBlockAppearance::class
                ),
                itemAppearance = appearanceMapper.mapToAppearance(
                    arrayOf(
                        requireNotNull(propertyMap[block.item.id]?.appearance)
                    ),
                    PointCardItemAppearance.BarcodeLayout::class
                ),
                data = createDataFlow(pageId, block.id, block.datasource)
            )
            "qrcode" -> PointCardBlock(
                id = block.id,
                appearance = appearanceMapper.mapToAppearance(
                    arrayOf(
                        requireNotNull(propertyMap[block.id]?.appearance),
                        requireNotNull(propertyMap[block.item.id]?.appearance)
                    ),
                    PointCardBlockAppearance::class
                ),
                itemAppearance = appearanceMapper.mapToAppearance(
                    arrayOf(
                        requireNotNull(propertyMap[block.item.id]?.appearance)
                    ),
                    PointCardItemAppearance.QRCodeLayout::class
                ),
                data = createDataFlow(pageId, block.id, block.datasource)
            )
            // Unknown item type: an empty placeholder block
            else -> object : Block {
                override val id: String = ""
                override val appearance: Appearance = object : Appearance {}
            }
        }
    }

    /*
    データソースのFlowを生成する。

    JSONのstatusでログイン状態の切り分け
     */
    private fun createDataFlow(pageId: String, blockId: String, datasource: AtomLayoutJSON.Layout.Page.Space.Group.Block.DataSource): Flow<Result<Cacheable<PointCardBlock.Data>>> {
        // With an empty url the flow emits a single None and makes no request. Otherwise each
        // collection emits Loading first and then one success or failure, so every new collector
        // triggers a fresh request.
        return if (datasource.url.isNotEmpty()) {
            flow {
                // Cacheable.valueOf wraps the state so that it matches the element type of the
                // later request result.
                emit(Result.success(Cacheable.valueOf(PointCardBlock.Data.Loading)))
                try {
                    // Only the first entry of items is read, and an empty list, a missing status
                    // or an unknown status all map to None. Each field is read by a dotted key
                    // from the item map and defaults to an empty string when absent. A present
                    // value that is not a String fails the cast and lands in the catch below.
                    val result = dataRemoteDataSource.request(datasource).map { pointCardJsonList ->
                        val json = pointCardJsonList.items.getOrNull(0)
                        json?.let { pointCardJson ->
                            when (pointCardJson.item["status"] as String?) {
                                "login" -> {
                                    // Cookieの設定
                                    val cookies = (pointCardJson.item["cookies"] as String?)
                                        ?.let {
                                            // Malformed cookie JSON is swallowed here and treated
                                            // as no cookies, so the response still maps to Login.
                                            try {
                                                gson.fromJson(it, Array<Cookie>::class.java)
                                                    .toList()
                                            } catch (e: Exception) {
                                                null
                                            }
                                        }.orEmpty()
                                    // Each cookie is written under its own uri. flush is called
                                    // once after the loop and is skipped when nothing was set.
                                    if (cookies.isNotEmpty()) {
                                        cookies.forEach { cookie ->
                                            cookieManager.setCookie(cookie.uri, cookie.value)
                                        }
                                        cookieManager.flush()
                                    }
                                    // ログイン済み
                                    PointCardBlock.Data.Login(
                                        point = pointCardJson.item["login.pointText.text"] as String? ?: "",
                                        unit = pointCardJson.item["login.pointText.unitText"] as String? ?: "",
                                        barcodeText = pointCardJson.item["login.barcode.text"] as String? ?: "",
                                        barcodeType = apiStringToCodeType(
                                            pointCardJson.item["login.barcode.type"] as String? ?: "",
                                            pointCardJson.item["login.barcode.text"] as String? ?: ""
                                        ),
                                        readingText = pointCardJson.item["login.text1.text"] as String? ?: "",
                                        loginNameText = pointCardJson.item["login.text2.text"] as String? ?: "",
                                        helpLinkText = pointCardJson.item["login.text3.text"] as String? ?: "",
                                        helpLinkInfoText = pointCardJson.item["login.text4.text"] as String? ?: "",
                                        logoutLinkText = pointCardJson.item["login.text5.text"] as String? ?: "",
                                        action = actionMapper.mapToAction(pointCardJson.item, "login"),
                                        eventAnalytics = EventAnalytics("Atom:$pageId:$blockId", pointCardJson.item["login.action.url"] as String? ?: "")
                                    )
                                }
                                "nologin" -> {
                                    // 未ログイン
                                    PointCardBlock.Data.NoLogin(
                                        image = Uri.parse(pointCardJson.item["nologin.image1.image"] as String? ?: ""),
                                        imageAction = actionMapper.mapToAction(pointCardJson.item, "nologin.image1"),
                                        eventAnalytics = EventAnalytics("Atom:$pageId:$blockId", pointCardJson.item["nologin.image1.action.url"] as String? ?: ""),
                                        imageRatio = (pointCardJson.item["nologin.image1.aspectRatio"] as String?).let { ratioText ->
                                            if (ratioText != null && ratioText.isNotEmpty()) {
                                                // The aspect ratio has the form "width:height", so
                                                // "16:9" gives Ratio(16f, 9f), and a null or empty
                                                // value falls back to Ratio(9f, 7f). A value with no
                                                // colon raises IndexOutOfBoundsException and a
                                                // non-numeric part raises NumberFormatException;
                                                // both are caught below and emitted as a failure.
                                                val ratio = ratioText.split(":")
                                                Ratio(ratio[0].toFloat(), ratio[1].toFloat())
                                            } else
                                                Ratio(9f, 7f)
                                        },
                                        guideText = pointCardJson.item["nologin.text1.text"] as String? ?: "",
                                        readingText = pointCardJson.item["nologin.button1.text"] as String? ?: "",
                                        readingAction = actionMapper.mapToAction(pointCardJson.item, "nologin.button1"),
                                        readingEventAnalytics = EventAnalytics("Atom:$pageId:$blockId", pointCardJson.item["nologin.button1.action.url"] as String? ?: ""),
                                        loginText = pointCardJson.item["nologin.button2.text"] as String? ?: "",
                                        loginAction = actionMapper.mapToAction(pointCardJson.item, "nologin.button2"),
                                        loginEventAnalytics = EventAnalytics("Atom:$pageId:$blockId", pointCardJson.item["nologin.button2.action.url"] as String? ?: "")
                                    )
                                }
                                "error" -> {
                                    // 利用不可
                                    PointCardBlock.Data.Error.ServerError(
                                        errorText = pointCardJson.item["nologin.text1.text"] as String? ?: ""
                                    )
                                }
                                "maintenance" -> {
                                    // メンテナンス中
                                    PointCardBlock.Data.Error.Maintenance(
                                        errorText = pointCardJson.item["nologin.text1.text"] as String? ?: ""
                                    )
                                }
                                else -> PointCardBlock.Data.None
                            }
                        } ?: PointCardBlock.Data.None
                    }
                    // The mapped state, still wrapped in the Cacheable returned by the request,
                    // follows the Loading emission.
                    emit(Result.success(result))
                } catch (e: Exception) {
                    // Any exception from the request or the mapping, including failed casts or
                    // ratio parsing, is logged under TAG and emitted as Result.failure rather than
                    // thrown, so the flow ends without error after Loading.
                    Timber.tag(TAG).e(e.toString())
                    emit(Result.failure(e))
                }
            }
        } else {
            // flowOf emits this one value to each collector and completes, and no Loading state is
            // emitted in this case.
            flowOf(Result.success(Cacheable.valueOf(PointCardBlock.Data.None)))
        }
    }

    companion object {
        /**
         * Tag for the Timber error log in createDataFlow.
         */
        private val TAG = "PointCardBlockMapper"
    }
}
