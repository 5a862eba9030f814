/*
 * A title with a button. The block and the button each carry their own Action and EventAnalytics,
 * and the button also has its own text and image Uri.
 */
package li.yapp.sdk.features.atom.domain.entity.block

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance

data class TitleButtonBlock(
    override val id: String,
    override val appearance: TitleButtonBlockAppearance,
    val text: String,
    val buttonText: String,
    val buttonImageUri: Uri,
    val action: Action,
    val analytics: EventAnalytics,
    val buttonAction: Action,
    val buttonAnalytics: EventAnalytics,
) : Block
