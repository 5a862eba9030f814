/*
 * Wraps content in MaterialTheme with the given colors and provides the application design
 * settings through LocalApplicationDesignSettings. The settings come from a use case reached
 * through a Hilt entry point on the application context.
 */
package li.yapp.sdk.core.presentation.view.composable.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.core.presentation.view.composable.local.LocalApplicationDesignSettings

@Composable
fun YappliTheme(
    colors: Colors = MaterialTheme.colors,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val appContext = context.applicationContext
    val hiltEntryPoint = EntryPointAccessors.fromApplication(
        appContext,
        HiltEntryPoint::class.java,
    )
    // When getOrNull returns null, neither the provider nor MaterialTheme is composed, so the
    // content is not shown.
    hiltEntryPoint.applicationDesignSettingsUseCase.getOrNull()?.also { appDesignSettings ->
        CompositionLocalProvider(LocalApplicationDesignSettings provides appDesignSettings) {
            MaterialTheme(
                colors = colors,
                content = content,
            )
        }
    }
}
