/*
 * Gathers shared compile-time values: a time zone ID, delays, playback volumes, cache size limits,
 * cache and shared directory names, animation asset names, and lookup keys for debug and theme
 * settings, along with default tab bar colors and API names.
 */
package li.yapp.sdk.constant

/**
 * The class has no members of its own; every value sits in the companion object or in ApiName and
 * is read as Constants.NAME.
 */
class Constants {
    companion object {
        const val TIME_ZONE_ID_JAPAN = "Asia/Tokyo"
        /**
         * Delays are in milliseconds, as Long values.
         */
        const val DELAY_MILLIS_500 = 500L
        const val DELAY_MILLIS_1000 = 1000L
        const val DELAY_MILLIS_1500 = 1500L

        /**
         * Volumes run from 0f, which is muted, to 1f, which is full, so ordinary, auth and point
         * card videos play silent while AR video and music play at full volume.
         */
        const val VOLUME_VIDEO = 0f
        const val VOLUME_AUTH_VIDEO = 0f
        const val VOLUME_POINT_CARD_VIDEO = 0f
        const val VOLUME_AR_VIDEO = 1f
        const val VOLUME_MUSIC = 1f

        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes (100 MiB); the L suffix makes the product a Long.
         */
        const val MAX_SIZE_VIDEO_CACHE_FILE = 100L * 1024 * 1024
        /**
         * 1 × 1024 × 1024 × 1024 = 1,073,741,824 bytes (1 GiB).
         */
        const val MAX_SIZE_VIDEO_CACHE_DIR = 1L * 1024 * 1024 * 1024

        const val CACHE_DIR_API_REQUEST = "request_cache"
        const val CACHE_DIR_VIDEO = "video_cache"
        const val CACHE_DIR_VIDEO_ROOT = "video"
        const val CACHE_DIR_AUTH_VIDEO = "login_video_cache"
        const val CACHE_DIR_POINT_CARD_VIDEO = "point_card_video_cache"
        const val CACHE_DIR_AR_VIDEO = "ar_video_cache"
        const val CACHE_DIR_MUSIC = "music_cache"
        const val CACHE_DIR_TMP = "tmp"

        const val LOTTIE_HEART_ON = "lottie_heart_on.json"
        const val LOTTIE_HEART_OFF = "lottie_heart_off.json"

        const val DIRECTORY_SHARED_IMAGES = "images"
        const val DIRECTORY_SHARED_VIDEOS = "videos"

        /**
         * The keys are configuration lookup strings, not display text.
         */
        const val ANIMATION_TYPE_KEY_TABBAR = "tabbar-animation-style-on-tapped"

        const val DEBUG_CHECKBOX_KEY = "debug_use_request_cache_only"

        //region NavigationBar
        const val COLOR_KEY_NAVIGATION_BAR_TITLE = "navigationbar-title-color"
        const val COLOR_KEY_NAVIGATION_BAR_TITLE_SHADOW = "navigationbar-title-shadow-color"
        const val COLOR_KEY_NAVIGATION_BAR_BACKGROUND = "navigationbar-background-color"
        const val COLOR_KEY_NAVIGATION_BAR_IMAGE_BACKGROUND = "navigationbar-background"
        const val COLOR_KEY_NAVIGATION_BAR_ITEM_TITLE = "navigationbar-back-item-title-color"
        const val COLOR_KEY_NAVIGATION_BAR_IMAGE_TITLE = "navigationbar-title"
        //endregion

        //region Tabbar
        const val COLOR_KEY_TABBAR_TINT = "tabbar-tint-color"
        const val COLOR_KEY_TABBAR_TITLE = "tabbar-title-color"
        const val COLOR_KEY_TABBAR_SELECTED_ITEM_TITLE = "tabbar-selected-item-title-color"
        /**
         * These are default hex RGB colors, matching the tab bar keys above.
         */
        const val COLOR_TABBAR_TINT = "#111111"
        const val COLOR_TABBAR_TITLE = "#c0c0c0"
        const val COLOR_TABBAR_SELECTED_IMAGE_TITLE = "#007aff"
        //endregion

        //region TableView
        const val IMAGE_KEY_BACKGROUND = "tableview-background"
        const val COLOR_KEY_TABLEVIEW_BACKGROUND = "tableview-background-color"
        //endregion

        //region List
        const val COLOR_KEY_LIST_TITLE = "tableviewcell-text-color"
        const val COLOR_KEY_LIST_BODY = "tableviewcell-detailtext-color"
        const val COLOR_KEY_LIST_ACCESSORY = "tableviewcell-accessorytext-color"
        const val COLOR_KEY_LIST_BACKGROUND = "tableviewcell-background-color"
        const val COLOR_KEY_LIST_BORDER = "tableviewcell-border-color"
        /**
         * A dimension key rather than a color, although it sits with the list color keys.
         */
        const val DIMEN_KEY_LIST_BORDER_HEIGHT = "tableviewcell-margin"
        //endregion
    }

    /**
     * API name strings, kept apart from the companion constants.
     */
    object ApiName {
        const val POINT_CARD2 = "pointcard2"
        const val CUSTOM = "custom"
    }
}
