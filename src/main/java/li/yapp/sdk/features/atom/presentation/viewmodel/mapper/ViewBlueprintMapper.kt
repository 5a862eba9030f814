package li.yapp.sdk.features.atom.presentation.viewmodel.mapper

import li.yapp.sdk.features.atom.domain.entity.AtomObject
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint

/** Turns one kind of atom node (the map key it is registered under) into what the screen shows. */
interface ViewBlueprintMapper {
    fun mapToBlueprint(atomObject: AtomObject): ViewBlueprint
}
