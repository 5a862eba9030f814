/*
 * Describes the events a view sends to the atom screen, either a reload request or a link action
 * with its tracking data, through the single event method.
 */
package li.yapp.sdk.features.atom.presentation.viewmodel

import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics

interface AtomInterface : UnidirectionalEvent<AtomInterface.Event> {
    fun event(event: Event)

    /**
     * Sealed, so a when over Event covers both cases with no else branch.
     */
    sealed interface Event {
        /**
         * Atomの再描画を要求するイベント
         */
        object ReloadContent : Event

        /**
         * 遷移のリクエストを行うイベント
         *
         * @property action 遷移先の情報
         * @property eventTracking クリックイベントの分析情報
         */
        data class LinkAction(
            val action: Action,
            val eventTracking: EventAnalytics
        ) : Event
    }
}
