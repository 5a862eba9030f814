package li.yapp.sdk.features.atom.presentation.view.di

import dagger.MapKey
import kotlin.reflect.KClass
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint

/** Keys a composable builder by the blueprint class it draws. */
@MapKey
annotation class ComposableBuilderKey(val value: KClass<out ViewBlueprint>)
