/*
 * Turns shop feeds from `YLShopRepository` into list and detail models and toggles favorites
 * through `YLFavoriteRepository`. Each reload maps one JSON response: entries become cells, geo
 * links become `LatLng` positions, and the first link becomes the main link. Favorite state is
 * looked up per entry with a blocking call. All theme colors come from `resolveColor`, which reads
 * hex strings from `applicationDesignConfig` by key and can rewrite their alpha. The list design
 * config is built once at construction, while cell and detail configs are rebuilt on each load.
 */
package li.yapp.sdk.features.shop.domain.usecase

import android.graphics.Color
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import li.yapp.sdk.features.shop.data.YLShopRepository
import li.yapp.sdk.features.shop.data.api.YLShopJSON
import li.yapp.sdk.features.shop.domain.entity.YLShopCell
import li.yapp.sdk.features.shop.domain.entity.YLShopData
import li.yapp.sdk.features.shop.domain.entity.YLShopDetailData
import li.yapp.sdk.model.gson.YLLink

class YLShopUseCase internal constructor(
        val repository: YLShopRepository,
        private val favoriteRepository: YLFavoriteRepository,
        private val applicationDesignConfig: Map<String, String>
){

    /**
     * Returns the repository's `Completable` as is, so nothing runs until the caller subscribes.
     */
    fun setFavorite(
            favoriteId: String,
            isFavorite: Boolean
    ): Completable {
        return if (isFavorite) {
            favoriteRepository.addFavorite(favoriteId = favoriteId)
        } else {
            favoriteRepository.deleteFavorite(favoriteId = favoriteId)
        }
    }

    /**
     * A null or empty id counts as not favorite without touching the repository. Otherwise it
     * subscribes on the io scheduler and waits with `blockingGet`, holding the calling thread
     * until the repository answers; the list and detail mappings call it per entry.
     */
    fun isFavorite(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }
        return favoriteRepository.isFavorite(id).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()
    }
    /**
     * 各リスト表示部分のデザイン設定
     */
    private val designConfig: YLShopData.DesignConfig = YLShopData.DesignConfig(
            tabTheme = resolveColor(1f, "tableview-background-color"),
            cardTheme = resolveColor(1f, "tableviewcell-background-color"),
            cardTextTheme =  resolveColor(1f, "tableviewcell-detailtext-color"),
            infoTextTheme =  resolveColor(0.4f, "tableviewcell-text-color"),
            labelTextTheme =  resolveColor(0.1f, "tableviewcell-text-color"),
            reviewTextTheme =  resolveColor(1f, "tableviewcell-detailtext-color"),
            cardBorderTheme =  resolveColor(1f, "tableviewcell-border-color"),
            reserveTextTheme = resolveColor(1f, "tableviewcell-detailtext-color")
    )

    /**
     * お気に入りに登録されたエントリのみを返す
     */
    private fun filterWithFavorite(feedEntries: List<YLShopJSON.Entry>): List<YLShopJSON.Entry> {
        return feedEntries.filter { isFavorite(it.id) }
    }

    /**
     * Sixteen positional colors, all from the theme map except one fixed "#FFFF9999", in the order
     * of `YLShopCell.DesignConfig`'s constructor. It is called once per list load, so all cells of
     * one load share the instance.
     */
    private fun cellDesignConfig(): YLShopCell.DesignConfig {
        return YLShopCell.DesignConfig(
                resolveColor(1f, "tableview-background-color"),
                resolveColor(1f, "tableviewcell-background-color"),
                resolveColor(1f, "tableviewcell-text-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                Color.parseColor("#FFFF9999"),
                resolveColor(1f, "tableviewcell-border-color"),
                resolveColor(1f, "tableviewcell-background-color"),
                resolveColor(1f, "tableviewcell-text-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                resolveColor(1f, "tableviewcell-text-color"),
                resolveColor(1f, "tableviewcell-border-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                resolveColor(1f, "tableviewcell-detailtext-color"),
                resolveColor(1f, "tableviewcell-border-color")
        )
    }

    /**
     * ショップリスト取得
     */
    fun reloadListData(requestUrl: String): Maybe<YLShopData> {
        // No schedulers are set here, so this mapping, including the blocking favorite lookups,
        // runs on whatever thread the repository's `Maybe` emits on.
        return repository.reloadListData(requestUrl, emptyMap()).map { shopJson: YLShopJSON ->
            // お気に入りのみ表示か
            val feedEntries: List<YLShopJSON.Entry> = if (shopJson.feed.options
                            ?.get("favorite-shops-only")
                            .equals("1", ignoreCase = false)) {
                filterWithFavorite(shopJson.feed.entry)
            } else {
                shopJson.feed.entry
            }
            // A non-empty feed icon turns favorite toggles on and is also passed on as the
            // analytics label.
            val withFavorite = !shopJson.feed.icon.isNullOrEmpty()
            val shopCellDesignConfig = cellDesignConfig()
            return@map YLShopData(
                    signature = shopJson.signature(),
                    id = shopJson.feed.id ?: "",
                    title = shopJson.feed.title ?: "",
                    cells = feedEntries.map { shopEntry ->
                        convertToShopCell(shopEntry,
                                withFavorite,
                                shopCellDesignConfig)
                    },
                    analyticsLabel = shopJson.feed.icon ?: "",
                    analytics = shopJson.feed.analytics,
                    designConfig = designConfig
            )
        }
    }

    private fun convertToShopCell(entry: YLShopJSON.Entry,
                                  withFavorite: Boolean,
                                  designConfig: YLShopCell.DesignConfig
    ): YLShopCell {
        val id = entry.id ?: ""
        val title = entry.title ?: ""
        val subtitle = entry.summary ?: ""
        val area = entry.info ?: ""
        // Only the first category's label is used; a missing or empty category list gives "".
        val label = if (entry.category.isNullOrEmpty()) "" else (entry.category[0].label ?: "")
        // Label and summary are joined with no separator: "Cafe" and "Open late" give "CafeOpen
        // late".
        val labelList = label + (entry.summary ?: "")
        val content = entry.description ?: ""
        val metaLinks = listOf<YLLink>()
        // The favorite repository is queried only when the feed allows favorites, which avoids a
        // blocking call per entry otherwise.
        var isFavorite = withFavorite && isFavorite(entry.id)
        val analytics = entry.analytics
        // The first link with the geo scheme gives the position. If there is none, or its text
        // does not parse, `latLng` is null.
        val position = entry.link?.firstOrNull { Uri.parse(it.href).scheme == "geo" }
                ?.run { parseLatLng(href) }
        // `linkData` is the entry's first link whatever its scheme, so it may be the geo link used
        // for `latLng`.
        return YLShopCell(
                id = id,
                title = title,
                subTitle = subtitle,
                area = area,
                label = label,
                labelList = labelList,
                content = content,
                metaLinks = metaLinks,
                withFavorite = withFavorite,
                isFavorite = isFavorite,
                latLng = position,
                linkData = firstLinkOrEmpty(entry.link ?: listOf()),
                feedEntries = mutableListOf(),
                designConfig = designConfig,
                analytics = analytics
        )
    }

    /**
     * The repository call is subscribed and observed on the io scheduler, so the conversion and
     * its blocking favorite lookup run off the caller's thread.
     */
    fun reloadDetailData(url: String): Single<YLShopDetailData> {
        return repository.reloadDetailData(url, emptyMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { shopDetailJSON ->
                    convertToShopDetailData(shopDetailJSON.feed)
                }
    }

    private fun convertToShopDetailData(feed: YLShopJSON.Feed): YLShopDetailData {
        val id = feed.id ?: ""
        val title = feed.title ?: ""
        val subtitle = feed.subtitle  ?: ""
        val content = feed.description  ?: ""
        val metaLinks = listOf<YLLink>()
        // As in the list, favorites are offered only when the feed has an icon, while
        // `analyticsLabel` stays empty here.
        val withFavorite = !feed.icon.isNullOrEmpty()
        val isFavorite = withFavorite && isFavorite(feed.id)
        val analyticsLabel = ""
        val analytics = feed.analytics
        // Images are the feed links whose type starts with "image/", e.g. "image/png".
        val images = feed.link?.filter {
            Pattern.compile("^image/.*").matcher(it.type).matches()
        } ?: listOf()
        val links = feed.link
        // The first geo link's title serves as the zip code, or "" when there is none;
        // `mapLocation` parses the href of that same link.
        val zipCode = links?.firstOrNull { Uri.parse(it.href).scheme == "geo" }?.title ?: ""
        val mapLocation =
                links?.firstOrNull { Uri.parse(it.href).scheme == "geo" }?.href?.run { parseLatLng(this) }
        // `homePage` is the first feed link of any type, so it can coincide with an image or geo
        // link.
        val homePage = firstLinkOrEmpty(feed.link)
        val schedule = feed.entry
        val designConfig = YLShopDetailData.DesignConfig(
                tabTheme = resolveColor(1f, "tableview-background-color"),
                cardTheme = resolveColor(1f, "tableviewcell-background-color"),
                cardTextTheme = resolveColor(1f, "tableviewcell-text-color"),
                infoTextTheme = resolveColor(1f, "tableviewcell-detailtext-color"),
                labelTextTheme = resolveColor(1f, "tableviewcell-detailtext-color"),
                reviewTextTheme = resolveColor(1f, "tableviewcell-text-color"),
                cardBorderTheme = resolveColor(1f, "tableviewcell-border-color"),
                reserveTextTheme = resolveColor(1f, "tableviewcell-detailtext-color"),
                reverseTextTheme = resolveColor(1f, "tableviewcell-detailtext-color"),
                reverseColorTheme = resolveColor(1f, "tableviewcell-border-color")
        )
        return YLShopDetailData(
                id = id,
                title = title,
                subtitle = subtitle,
                content = content,
                zipCode = zipCode,
                metaLinks = metaLinks,
                withFavorite = withFavorite,
                isFavorite = isFavorite,
                mapLocation = mapLocation,
                analyticsLabel = analyticsLabel,
                homePage = homePage,
                schedule = schedule,
                images = images,
                tels = listOf(),
                analyticsEvent = analytics,
                designConfig = designConfig
        )
    }

    private fun parseLatLng(
            locationString: String
    ) : LatLng? {
        val splitLatLng = locationString.split(":")
        if(splitLatLng.size   >= 2) {
            val splitDecimal = splitLatLng[1].split(",")
            if(splitDecimal.size   >= 2) {
                val latitude: Double = splitDecimal[0].toDoubleOrNull() ?: return null
                val longitude = splitDecimal[1].toDoubleOrNull() ?: return null
               return LatLng(latitude, longitude)
            }
        }
        return null
    }

    /**
     * An empty list yields a fresh default `YLLink` instead of null.
     */
    private fun firstLinkOrEmpty(linkData: List<YLLink>): YLLink {
        return if(linkData.isNotEmpty()) {
            linkData[0]
        } else {
            YLLink()
        }
    }

    /**
     * A key missing from the theme map yields 0, and with alpha 1 the stored string is parsed as
     * is. Otherwise the first three characters are dropped and a new hex alpha is put after "#".
     * For example, "#FF112233" with 0.4 gives 0.4*255=102, hex "66", and "#66112233".
     */
    private fun resolveColor(
            apha: Float,
            key: String
    ) : Int {
        return applicationDesignConfig[key]?.let { rgba ->
            if (apha == 1f) {
                Color.parseColor(rgba)
            } else {
                // hexをargbに変換
                val alphaHex = (apha * 255).toInt().toString(16)
                val rgb = rgba.substring(3, rgba.length)
                val argb =  "#" + alphaHex + rgb
                Color.parseColor(argb)
            }
        } ?: 0
    }

    companion object
}
