/*
 * Feed entry that adds content (an icon or image) to the common entry fields, and gets its
 * free-layout cell appearance through YLBioEntityParser.
 */
package li.yapp.sdk.model.gson

import android.content.Context
import li.yapp.sdk.features.freelayout.data.YLBioCellAppearance
import li.yapp.sdk.features.freelayout.data.YLBioEntityParser

open class YLEntry : YLCommonEntry() {
    @JvmField var content: YLContent = YLContent()

    /** This entry's frame as a free-layout cell. */
    fun getCategoryAppearance(context: Context): YLBioCellAppearance = YLBioEntityParser.appearance(context, this)
}
