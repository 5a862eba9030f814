package li.yapp.sdk.features.atom.domain.entity.appearance

import li.yapp.sdk.core.domain.util.Dp

/** The card's inner layout: a barcode or a QR code beside the points. */
sealed interface PointCardItemAppearance : Appearance {
    val cornerRadius: Dp
    val shadowElevation: Dp
    val pointText: Text

    data class BarcodeLayout(
        override val cornerRadius: Dp,
        override val shadowElevation: Dp,
        override val pointText: Text,
    ) : PointCardItemAppearance

    data class QRCodeLayout(
        override val cornerRadius: Dp,
        override val shadowElevation: Dp,
        override val pointText: Text,
    ) : PointCardItemAppearance
}
