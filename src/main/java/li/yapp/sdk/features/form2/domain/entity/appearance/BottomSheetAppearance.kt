package li.yapp.sdk.features.form2.domain.entity.appearance

/** The sheet a select input opens; [empty] is what it shows when it has no items. */
data class BottomSheetAppearance(val backgroundColor: Int, val textColor: Int, val empty: Empty) {
    /** The empty sheet: a message and a button (to the app settings for the shop select). */
    data class Empty(val message: String, val buttonText: String)
}
