package li.yapp.sdk.features.point2.domain.value

/** How a component's link is shown. */
enum class LinkStyle { UNKNOWN }
