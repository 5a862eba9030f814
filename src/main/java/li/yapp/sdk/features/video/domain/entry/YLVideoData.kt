package li.yapp.sdk.features.video.domain.entry

/**
 * 動画一覧の内容。ヘッダーは件数表示かタブ表示で、[style] がセルの形を決める。
 */
data class YLVideoData(
    val title: String,
    val id: String,
    val contents: List<YLVideoContent>,
    val headerVisibility: Boolean,
    val tabType: HeaderType,
    val style: Style
) {
    enum class HeaderType { COUNTS, TAB }

    /** The first two follow the header's tab buttons and icons; UNDEFINED stays last. */
    enum class Style { TIMELINE, LIST, UNDEFINED }
}
