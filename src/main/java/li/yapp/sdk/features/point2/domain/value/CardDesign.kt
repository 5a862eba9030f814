package li.yapp.sdk.features.point2.domain.value

/** How the card is laid out; a portrait card in a scroll menu gets the portrait ratio. Hybrid: a landscape card with its barcode only. */
enum class CardDesign { PORTRAIT, LANDSCAPE, HYBRID, UNKNOWN }
