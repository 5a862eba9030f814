package li.yapp.sdk.features.point2.domain.value

/** The point card screen's mode (from the layout document). */
enum class Mode { UNKNOWN }
