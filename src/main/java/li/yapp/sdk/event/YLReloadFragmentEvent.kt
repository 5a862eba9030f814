package li.yapp.sdk.event

/**
 * 各フラグメントに再読み込みを促すイベント
 */
class YLReloadFragmentEvent(val showUpdateMessage: Boolean = false)
