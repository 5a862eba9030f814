/*
 * Declares the contract for builders that render a ViewBlueprint as Compose content, with a
 * modifier and an AtomInterface for events.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

interface ComposableBuilder {
    @Composable
    fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface)
}
