package li.yapp.sdk.features.point2.domain.value

/** How a component's link is shown: over the card in its own screen, in a bottom sheet, or handed to the router (another screen or app). */
enum class LinkStyle { FULL_SCREEN, BOTTOM_SHEET, APP_LAUNCH, UNKNOWN }
