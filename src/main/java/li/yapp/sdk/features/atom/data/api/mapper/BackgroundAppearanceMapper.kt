/*
 * Builds a Background from one flat appearance map, with its keys optionally under a prefix.
 */
package li.yapp.sdk.features.atom.data.api.mapper

import android.graphics.Color
import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.appearance.Background

/** Reads "<prefix>.background.color" and "<prefix>.background.image"; missing ones give no colour (0) and no image. */
class BackgroundAppearanceMapper {
    fun mapToBackground(appearanceMap: Map<String, String>, prefix: String = ""): Background {
        val key = BackgroundKeyLambda(prefix)
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so a bad
        // value fails the whole mapping instead of falling back to 0.
        return Background(
            color = appearanceMap[key("background.color")]?.let { Color.parseColor(it) } ?: 0,
            imageUri = appearanceMap[key("background.image")]?.let { Uri.parse(it) } ?: Uri.EMPTY,
        )
    }
}
