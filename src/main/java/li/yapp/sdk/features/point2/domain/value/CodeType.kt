package li.yapp.sdk.features.point2.domain.value

/** The symbology a point card's member code is drawn in. */
enum class CodeType { CODE39, CODE93, CODE128, ITF14, EAN8, EAN13, UPCE, NW7, QR, UNKNOWN }
