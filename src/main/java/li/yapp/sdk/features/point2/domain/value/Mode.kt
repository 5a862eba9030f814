package li.yapp.sdk.features.point2.domain.value

/** The point card screen's mode (from the layout document): ERROR when the point service is unavailable. */
enum class Mode { NORMAL, ERROR, UNKNOWN }
