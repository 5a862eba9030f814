package li.yapp.sdk.features.valvilia.data.api

/** The store appearance document's parts, as the CMS names them. */
class AppearanceInfo {
    /** A styled part; [resourceId] names the colour set that styles it. */
    class Node(val resourceId: String?)
}
