/*
 * Carries the text, icon Uri, Action and EventAnalytics of one block, together with the id and
 * ButtonBlockAppearance that Block requires it to override.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.ButtonBlockAppearance

data class ButtonBlock(
    override val id: String,
    override val appearance: ButtonBlockAppearance,
    val text: String,
    val icon: Uri,
    val action: Action,
    val eventTracking: EventAnalytics,
) : Block
