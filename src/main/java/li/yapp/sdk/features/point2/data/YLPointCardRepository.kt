/*
 * Fetches a point card's layout JSON by uuid through YLService, and map turns it into a
 * PointCardLayout. Missing fields become empty strings, empty lists, false or fixed defaults.
 * Unknown mode, card design, font weight, alignment, link style and code type strings fall back to
 * NORMAL, UNKNOWN, NORMAL, START, UNKNOWN and UNKNOWN. Colours that fail to parse become black.
 * Each group maps a component to a PointComponent when its type is "point" and to a TextComponent
 * otherwise.
 */
package li.yapp.sdk.features.point2.data

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.features.point2.data.api.PointCardLayoutJSON
import li.yapp.sdk.features.point2.domain.entity.BackgroundAppearance
import li.yapp.sdk.features.point2.domain.entity.ButtonAppearance
import li.yapp.sdk.features.point2.domain.entity.ComponentAppearance
import li.yapp.sdk.features.point2.domain.entity.PointCardLayout
import li.yapp.sdk.features.point2.domain.entity.TextAppearance
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode
import li.yapp.sdk.model.api.YLService

/** Loads a point card's layout from the server and maps it to [PointCardLayout]. */
class YLPointCardRepository(private val service: YLService) {

    /**
     * Any exception from the service call propagates to the caller, since nothing here catches it.
     */
    suspend fun fetch(uuid: String): PointCardLayout = map(service.requestPointCardLayout(uuid))

    companion object {
        // Only the exact string "error" selects Mode.ERROR; null or any other value gives NORMAL.
        fun map(json: PointCardLayoutJSON): PointCardLayout = PointCardLayout(
            mode = if (json.mode == "error") Mode.ERROR else Mode.NORMAL,
            authenticationInfo = PointCardLayout.AuthenticationInfo(
                json.authenticationInfo?.isAuthorized ?: false,
                json.authenticationInfo?.loginUrl.orEmpty(),
                json.authenticationInfo?.mimeType.orEmpty(),
            ),
            cookies = json.cookies.orEmpty().map { Cookie(it.uri.orEmpty(), it.value.orEmpty()) },
            appearance = BackgroundAppearance(json.background?.imageUrls.orEmpty(), json.background?.movieUrl.orEmpty()),
            entry = PointCardLayout.Entry(
                cardDesign = when (json.entry?.cardDesign) {
                    "portrait" -> CardDesign.PORTRAIT
                    "landscape" -> CardDesign.LANDSCAPE
                    "hybrid" -> CardDesign.HYBRID
                    else -> CardDesign.UNKNOWN
                },
                firstGroup = group(json.entry?.firstGroup),
                secondGroup = group(json.entry?.secondGroup),
                thirdGroup = group(json.entry?.thirdGroup),
                barcodeContent = PointCardLayout.BarcodeContent(barcode = barcode(json.entry?.barcode), qrCode = barcode(json.entry?.qrCode)),
            ),
            closeButton = PointCardLayout.CloseButton(ButtonAppearance(color(json.closeButton?.color, Color.BLACK))),
            screenTracking = PointCardLayout.ScreenTracking(json.screenTracking?.name.orEmpty(), json.screenTracking?.id.orEmpty()),
            error = PointCardLayout.Error(json.error?.messageFromFederatedServer.orEmpty()),
        )

        // A null group becomes an empty Group, and components keep their order.
        private fun group(components: List<PointCardLayoutJSON.Component>?) = PointCardLayout.Group(components.orEmpty().map { c ->
            val font = c.font
            // The horizontal gravity is combined with CENTER_VERTICAL. For example, "center" gives
            // CENTER_HORIZONTAL or CENTER_VERTICAL. A missing font gives black, NORMAL, START or
            // CENTER_VERTICAL, and size 14.
            val text = TextAppearance(
                color = color(font?.color, Color.BLACK),
                style = when (font?.weight) {
                    "bold" -> Typeface.BOLD
                    "italic" -> Typeface.ITALIC
                    "bold_italic" -> Typeface.BOLD_ITALIC
                    else -> Typeface.NORMAL
                },
                align = when (font?.align) {
                    "center" -> Gravity.CENTER_HORIZONTAL
                    "right" -> Gravity.END
                    else -> Gravity.START
                } or Gravity.CENTER_VERTICAL,
                size = font?.size ?: 14f,
            )
            val link = PointCardLayout.Link(c.link?.url.orEmpty(), when (c.link?.style) {
                "fullscreen" -> LinkStyle.FULL_SCREEN
                "bottomsheet" -> LinkStyle.BOTTOM_SHEET
                "app" -> LinkStyle.APP_LAUNCH
                else -> LinkStyle.UNKNOWN
            })
            val tracking = PointCardLayout.EventTracking(c.eventTracking?.category.orEmpty(), c.eventTracking?.label.orEmpty())
            val image = ComponentAppearance(c.imageUrl.orEmpty())
            // When unitFontSize is missing, a point component's unit uses the text size. That is
            // 14 when the font has no size either.
            if (c.type == "point") {
                PointCardLayout.PointComponent(image, text, c.text.orEmpty(), link, tracking, c.unit.orEmpty(), c.unitFontSize ?: text.size, c.animation)
            } else {
                PointCardLayout.TextComponent(image, text, c.text.orEmpty(), link, tracking)
            }
        })

        // An empty text makes apiStringToCodeType return UNKNOWN whatever the type is, and
        // textVisible defaults to false.
        private fun barcode(json: PointCardLayoutJSON.Barcode?) = PointCardLayout.Barcode(
            apiStringToCodeType(json?.type.orEmpty(), json?.text.orEmpty()), json?.text.orEmpty(), json?.textVisible ?: false
        )

        // runCatching turns whatever Color.parseColor throws, such as for a malformed string, into
        // the given default.
        private fun color(value: String?, default: Int) = runCatching { Color.parseColor(value) }.getOrDefault(default)
    }
}
