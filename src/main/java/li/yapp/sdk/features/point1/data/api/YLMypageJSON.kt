package li.yapp.sdk.features.point1.data.api

import android.content.Context
import androidx.annotation.Keep
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLFeed

/**
 * The my page tab: two entries whose content.src are the front and the back web page, and the
 * "appearance?blur-effect-style" category for the blurred background (-1 or absent: none).
 */
@Keep
class YLMypageJSON {
    var feed: Feed = Feed()

    @Keep
    class Feed : YLFeed<YLEntry>() {
        fun getParsedCategory(context: Context) =
            ParsedCategory(category.getCategoryAppearance(context, "blur-effect-style").toIntOrNull() ?: -1)
    }

    class ParsedCategory(val myPageBlurEffectStyle: Int)
}
