/*
 * Holds an immutable, default-filled description of a point card screen: its mode, login details,
 * cookies, background, card entry, close button, screen tracking and error text. The card entry
 * splits its content into three groups of components plus barcode data. Each component shares
 * text, link, appearance and tracking fields, and derives from its own text whether that text is
 * shown, as an Android View visibility constant. Every data class here except PointComponent can
 * be built with no arguments.
 */
package li.yapp.sdk.features.point2.domain.entity

import android.view.View
import li.yapp.sdk.core.domain.entity.Cookie
import li.yapp.sdk.features.point2.domain.value.CardDesign
import li.yapp.sdk.features.point2.domain.value.CodeType
import li.yapp.sdk.features.point2.domain.value.LinkStyle
import li.yapp.sdk.features.point2.domain.value.Mode

data class PointCardLayout(
    val mode: Mode = Mode.UNKNOWN,
    val authenticationInfo: AuthenticationInfo = AuthenticationInfo(),
    val cookies: List<Cookie> = listOf(),
    val appearance: BackgroundAppearance = BackgroundAppearance(),
    val entry: Entry = Entry(),
    val closeButton: CloseButton = CloseButton(),
    val screenTracking: ScreenTracking = ScreenTracking(),
    val error: Error = Error(),
) {
    /**
     * With its defaults this describes an unauthorized state with an empty login URL and MIME
     * type.
     */
    data class AuthenticationInfo(
        val isAuthorized: Boolean = false,
        val loginUrl: String = "",
        val mimeType: String = "",
    )

    data class CloseButton(
        val appearance: ButtonAppearance = ButtonAppearance(),
    )

    data class Error(
        val messageFromFederatedServer: String = "",
    )

    data class Entry(
        val cardDesign: CardDesign = CardDesign.UNKNOWN,
        val appearance: EntryAppearance = EntryAppearance(),
        val firstGroup: Group = Group(),
        val secondGroup: Group = Group(),
        val thirdGroup: Group = Group(),
        val barcodeContent: BarcodeContent = BarcodeContent(),
    )

    data class Group(
        val components: List<Component> = listOf()
    )

    /**
     * Sealed, so implementations are limited to this module and package.
     */
    sealed interface Component {
        val componentAppearance: ComponentAppearance
        val textAppearance: TextAppearance
        val text: String
        val link: Link
        val eventTracking: EventTracking

        val hasText: Boolean
        /**
         * Both implementations here return View.VISIBLE or View.GONE, so the value can be set
         * directly as a view's visibility.
         */
        val textVisibility: Int
    }

    data class TextComponent(
        override val componentAppearance: ComponentAppearance = ComponentAppearance(),
        override val textAppearance: TextAppearance = TextAppearance(),
        override val text: String = "",
        override val link: Link = Link(),
        override val eventTracking: EventTracking = EventTracking(),
    ) : Component {
        /**
         * Computed on each read, so an empty text gives GONE and the view takes no layout space.
         */
        override val hasText: Boolean get() = text.isNotEmpty()
        override val textVisibility: Int get() = if (hasText) View.VISIBLE else View.GONE
    }

    /**
     * unitFontSize has no default, so every point component must be given one.
     */
    data class PointComponent(
        override val componentAppearance: ComponentAppearance = ComponentAppearance(),
        override val textAppearance: TextAppearance = TextAppearance(),
        override val text: String = "",
        override val link: Link = Link(),
        override val eventTracking: EventTracking = EventTracking(),

        val unit: String = "",
        val unitFontSize: Float,
        val hasAnimation: Boolean = false,
    ) : Component {
        /**
         * A unit alone keeps the text visible: with text "" and unit "pt", hasText is true.
         */
        override val hasText: Boolean get() = text.isNotEmpty() || unit.isNotEmpty()
        override val textVisibility: Int get() = if (hasText) View.VISIBLE else View.GONE
    }

    data class Link(
        val url: String = "",
        val style: LinkStyle = LinkStyle.UNKNOWN,
    )

    /**
     * The barcode and QR code use the same Barcode type, so each has its own code type, pin code
     * and pin visibility flag.
     */
    data class BarcodeContent(
        val appearance: BarcodeAppearance = BarcodeAppearance(),
        val barcode: Barcode = Barcode(),
        val qrCode: Barcode = Barcode(),
    )

    data class Barcode(
        val type: CodeType = CodeType.UNKNOWN,
        val pinCode: String = "",
        val pinCodeVisibility: Boolean = false,
    )

    data class ScreenTracking(
        val name: String = "",
        val id: String = "",
    )

    data class EventTracking(
        val category: String = "",
        val label: String = "",
    )
}
