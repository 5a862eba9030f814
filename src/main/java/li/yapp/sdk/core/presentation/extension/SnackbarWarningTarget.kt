package li.yapp.sdk.core.presentation.extension

/**
 * Which screen part shows the network warning snackbar at present; see makeNetworkWarningSnackbar.
 */
enum class SnackbarWarningTarget {
    NONE, TAB_BAR, PARENT_FRAGMENT, CHILD_FRAGMENT
}
