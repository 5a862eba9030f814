/*
 * Models the point card block. It has fixed appearances for the card frame and its inner layout,
 * plus a flow of loaded states, each wrapped in Result and Cacheable. Data is sealed, so a when
 * over it must handle loading, none, signed in, signed out and each error kind.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.core.domain.util.Ratio
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardBlockAppearance
import li.yapp.sdk.features.atom.domain.entity.appearance.PointCardItemAppearance
import li.yapp.sdk.features.atom.domain.util.Cacheable
import li.yapp.sdk.features.point2.domain.value.CodeType

/** A member point card; its state (signed in or not, error) loads from the block's data source. */
data class PointCardBlock(
    override val id: String,
    override val appearance: PointCardBlockAppearance,
    val itemAppearance: PointCardItemAppearance,
    override val data: Flow<Result<Cacheable<Data>>>,
) : AsyncDataBlock<PointCardBlock.Data> {

    sealed interface Data {
        /**
         * Loading and None are singletons that carry no data.
         */
        object Loading : Data
        object None : Data

        /**
         * Signed-in state: point and unit arrive as strings, along with the code's content and
         * CodeType, then label texts and one Action with its EventAnalytics.
         */
        data class Login(
            val point: String,
            val unit: String,
            val barcodeText: String,
            val barcodeType: CodeType,
            val readingText: String,
            val loginNameText: String,
            val helpLinkText: String,
            val helpLinkInfoText: String,
            val logoutLinkText: String,
            val action: Action,
            val eventAnalytics: EventAnalytics,
        ) : Data

        /**
         * Signed-out state: three Action fields, for the image, reading and login, each sit beside
         * their own EventAnalytics.
         */
        data class NoLogin(
            val image: Uri,
            val imageAction: Action,
            val eventAnalytics: EventAnalytics,
            val imageRatio: Ratio,
            val guideText: String,
            val readingText: String,
            val readingAction: Action,
            val readingEventAnalytics: EventAnalytics,
            val loginText: String,
            val loginAction: Action,
            val loginEventAnalytics: EventAnalytics,
        ) : Data

        /**
         * Both error kinds carry only errorText, so showing the message needs no check of which
         * kind it is.
         */
        sealed interface Error : Data {
            val errorText: String

            data class ServerError(override val errorText: String) : Error
            data class Maintenance(override val errorText: String) : Error
        }
    }
}
