/*
 * Supplies ApplicationDesignSettings to composables through a static composition local, and
 * reading it with no provider throws an IllegalStateException.
 */
package li.yapp.sdk.core.presentation.view.composable.local

import androidx.compose.runtime.staticCompositionLocalOf
import li.yapp.sdk.core.domain.entity.ApplicationDesignSettings

val LocalApplicationDesignSettings = staticCompositionLocalOf<ApplicationDesignSettings> {
    error("ApplicationDesignSettings not found")
}
