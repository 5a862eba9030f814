package li.yapp.sdk.features.video.domain.entry

import android.net.Uri

/** 一覧の一本の動画。[linkUri] は再生先、[imageUrlString] はサムネイル。 */
data class YLVideoContent(
    val id: String,
    val title: String,
    val linkUri: Uri,
    val imageUrlString: String
)
