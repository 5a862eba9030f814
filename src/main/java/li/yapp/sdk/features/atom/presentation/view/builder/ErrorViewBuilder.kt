/*
 * Turns an ErrorViewBlueprint into an Android error view with a reload button; tapping the button
 * sends a ReloadContent event through the AtomInterface passed to build.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import java.security.InvalidParameterException

import kotlinx.coroutines.CoroutineScope

import li.yapp.sdk.R
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase
import li.yapp.sdk.core.presentation.extension.createFragmentErrorView
import li.yapp.sdk.features.atom.presentation.entity.ErrorViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

internal class ErrorViewBuilder(
    private val context: Context,
    private val applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase
) : ViewBuilder {
    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        coroutineScope: CoroutineScope,
        atomInterface: AtomInterface
    ): View {
        // Any other blueprint type raises an InvalidParameterException instead of producing a
        // fallback view, so callers must route only ErrorViewBlueprint here.
        val errorBlueprint = blueprint as? ErrorViewBlueprint ?: throw InvalidParameterException("ErrorViewBuilder only supports ErrorViewBlueprint.")
        return createFragmentErrorView(context,
            applicationDesignSettingsUseCase,
            errorBlueprint.type,
            R.drawable.ic_reload, R.string.common_text_reload) {
            // Reloading is not done here; whatever receives the event through atomInterface
            // decides how content is fetched again.
            atomInterface.event(AtomInterface.Event.ReloadContent)
        }
    }
}
