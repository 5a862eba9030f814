/*
 * Picks the links the welcome screen should show. A link is kept only if its href is http or
 * https, its type is text/html or application/json, and its rel is related, alternate or via. When
 * asked, links whose href is already stored as loaded in YLDefaultManager are also dropped.
 * addLoadedLink records an href so later filtering skips it, and hasWelcome reports whether any
 * link survives.
 */
package li.yapp.sdk.features.introduction.domain.usecase

import android.content.Context
import android.net.Uri
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.YLLink

class WelcomeUseCase {

    /**
     * http/httpsで、typeとrelが表示対象のリンクへ絞り込む。
     */
    private fun excludeWebLinks(links: List<YLLink>): MutableList<YLLink> {
        return links.filter { link ->
            val scheme = Uri.parse(link.href).scheme
            // Links with any other scheme (or none), type or rel are dropped, so an empty or fully
            // unsupported input gives an empty list.
            if((scheme == "http" || scheme == "https") &&
                (link.type == "text/html" || link.type == "application/json")) {
                link.rel == "related" || link.rel == "alternate" || link.rel == "via"
            } else {
                false
            }
        }.toMutableList()
    }

    /**
     * 既読のURLを追加する。
     *
     * @param context applicationContext
     * @param value 既読にするURL
     */
    fun addLoadedLink(context: Context, value: String) {
        YLDefaultManager.getInstance(context).addLoadedWelcomeUrl(value)
    }

    /**
     * ウェルカム画面で表示する必要があるリンクを取得する。
     *
     * @param context applicationContext
     * @param links 絞り込み前のリンクのリスト
     * @param skipLoadedLinks 読み込み済みのリンクをスキップするフラグ
     * @return 絞り込んだ後のリンクのリスト
     */
    fun filterUnloadedLinks(
        context: Context,
        links: List<YLLink>,
        skipLoadedLinks: Boolean
    ): List<YLLink> {
        // 読み込み済URLを除外
        return if (skipLoadedLinks) {
            val loadedWelcomeUrl = YLDefaultManager.getInstance(context).loadedWelcomeUrl
            // via links always pass, even when loaded; a related link whose href is in the loaded
            // set is removed.
            excludeWebLinks(links).filter { it.rel == "via" || !loadedWelcomeUrl.contains(it.href) }
        } else {
            excludeWebLinks(links)
        }
    }

    /**
     * ウェルカム画面の表示要否判定
     *
     * 渡されたLinkから該当するもののリスト数が0なら不要とする。
     *
     * @param context applicationContext
     * @param links 表示対象のリンクのリスト
     * @return 表示すべきときにtrue
     */
    fun hasWelcome(context: Context, links: List<YLLink>): Boolean {
        // Always applies the loaded check, whatever flag the activity was started with.
        return filterUnloadedLinks(context, links, true).isNotEmpty()
    }



}
