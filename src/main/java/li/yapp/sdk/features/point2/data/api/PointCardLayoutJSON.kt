package li.yapp.sdk.features.point2.data.api

/**
 * The point card screen's document (`api/tab/pointcard2/<uuid>`): the member's sign-in state,
 * the cookies of the point service, the background, the card's three groups of cells and codes.
 * Colours are "#RRGGBB" or "#AARRGGBB".
 */
data class PointCardLayoutJSON(
    val mode: String? = null,
    val authenticationInfo: AuthenticationInfo? = null,
    val cookies: List<Cookie>? = null,
    val background: Background? = null,
    val closeButton: CloseButton? = null,
    val entry: Entry? = null,
    val screenTracking: ScreenTracking? = null,
    val error: Error? = null,
) {
    data class AuthenticationInfo(val isAuthorized: Boolean = false, val loginUrl: String? = null, val mimeType: String? = null)
    data class Cookie(val uri: String? = null, val value: String? = null)
    data class Background(val imageUrls: List<String>? = null, val movieUrl: String? = null)
    data class CloseButton(val color: String? = null)
    data class Entry(
        val cardDesign: String? = null,
        val firstGroup: List<Component>? = null,
        val secondGroup: List<Component>? = null,
        val thirdGroup: List<Component>? = null,
        val barcode: Barcode? = null,
        val qrCode: Barcode? = null,
    )

    /** type "point": text is the points, shown with [unit] (in [unitFontSize] sp), counted up when [animation]. */
    data class Component(
        val type: String? = null,
        val text: String? = null,
        val imageUrl: String? = null,
        val font: Font? = null,
        val link: Link? = null,
        val eventTracking: ScreenTracking? = null,
        val unit: String? = null,
        val unitFontSize: Float? = null,
        val animation: Boolean = false,
    )

    /** weight "bold"/"italic"/"bold_italic"; align "left"/"center"/"right". */
    data class Font(val color: String? = null, val size: Float? = null, val weight: String? = null, val align: String? = null)

    /** style "fullscreen", "bottomsheet" or "app". */
    data class Link(val url: String? = null, val style: String? = null)
    data class Barcode(val type: String? = null, val text: String? = null, val textVisible: Boolean = false)
    data class ScreenTracking(val name: String? = null, val id: String? = null, val category: String? = null, val label: String? = null)
    data class Error(val messageFromFederatedServer: String? = null)
}
