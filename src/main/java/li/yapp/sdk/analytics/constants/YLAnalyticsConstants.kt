package li.yapp.sdk.analytics.constants

/** Screens that report themselves by kind. */
enum class YLAnalyticsScreen(val value: String) {
    FORM2("Form2"),
    POPUP_BIO("PopupBio"),
    EC_MASTER("ECMaster"),
    EC_DETAIL("ECDetail")
}

/** EC product events: the category each reports under. */
enum class YLAnalyticsEventTracking(val value: String) {
    EC_COLOR_CHANGE("EC_ColorChange"),
    EC_ADD_CART("EC_AddCart"),
    EC_SIZE_CHANGE("EC_SizeChange"),
    EC_MOVE_CART("EC_MoveCart"),
    EC_IMAGE_EXPAND("EC_ImageExpand")
}

enum class YLAnalyticsCategory(val value: String) {
    STAMP("stamp")
}

/** Which favourites a favourites screen lists. */
enum class YLAnalyticsFavoriteScreenType(val value: String) {
    Coupon("Coupon"),
    Shop("Shop"),
    Mixed("Mixed")
}

/** What a web screen shows. */
enum class YLAnalyticsWebSource(val value: String) {
    Contact("Contact"),
    Legal("Legal"),
    Form1("Form"),
    Login("Login"),
    NotYappli("Web")
}
