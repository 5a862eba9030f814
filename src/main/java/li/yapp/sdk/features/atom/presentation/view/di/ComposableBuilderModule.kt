/*
 * Registers each blueprint-specific view builder with Dagger Hilt, so that they are gathered into
 * one map of ComposableBuilder values keyed by the blueprint class named in each
 * ComposableBuilderKey. A builder can then be looked up by the class of a blueprint rather than by
 * branching on its type. Every entry is a @Binds alias, so no instances are created here, and
 * Dagger hands out whatever the concrete builder's own injection yields. A new blueprint type
 * needs both a builder and one more method here.
 */
package li.yapp.sdk.features.atom.presentation.view.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import li.yapp.sdk.features.atom.presentation.entity.EmptyItemViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemBViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.HorizontalItemCViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ImageItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.TextItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemAViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemBViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemCViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemDViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.VerticalItemEViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.ComposableBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.EmptyItemViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemAComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemBComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.HorizontalItemCComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.ImageItemAComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.TextItemAComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemAComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemBComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemCComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemDComposeViewBuilder
import li.yapp.sdk.features.atom.presentation.view.builder.VerticalItemEComposeViewBuilder

@Module
@InstallIn(SingletonComponent::class)
interface ComposableBuilderModule {

    @Binds
    @IntoMap
    @ComposableBuilderKey(HorizontalItemAViewBlueprint::class)
    fun bindHorizontalItemAViewBuilder(
        builder: HorizontalItemAComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(HorizontalItemBViewBlueprint::class)
    fun bindHorizontalItemBViewBuilder(
        builder: HorizontalItemBComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(HorizontalItemCViewBlueprint::class)
    fun bindHorizontalItemCViewBuilder(
        builder: HorizontalItemCComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(ImageItemAViewBlueprint::class)
    fun bindImageItemAViewBuilder(
        builder: ImageItemAComposeViewBuilder
    ): ComposableBuilder

    /**
     * Two methods that carry the same key class would collide in the map, and Dagger rejects that
     * at compile time, so each blueprint class may appear only once.
     */
    @Binds
    @IntoMap
    @ComposableBuilderKey(TextItemAViewBlueprint::class)
    fun bindTextItemAComposeViewBuilder(
        builder: TextItemAComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(VerticalItemAViewBlueprint::class)
    fun bindVerticalItemAViewBuilder(
        builder: VerticalItemAComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(VerticalItemBViewBlueprint::class)
    fun bindVerticalItemBViewBuilder(
        builder: VerticalItemBComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(VerticalItemCViewBlueprint::class)
    fun bindVerticalItemCViewBuilder(
        builder: VerticalItemCComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(VerticalItemDViewBlueprint::class)
    fun bindVerticalItemDViewBuilder(
        builder: VerticalItemDComposeViewBuilder
    ): ComposableBuilder

    @Binds
    @IntoMap
    @ComposableBuilderKey(VerticalItemEViewBlueprint::class)
    fun bindVerticalItemEViewBuilder(
        builder: VerticalItemEComposeViewBuilder
    ): ComposableBuilder

    /**
     * A blueprint class with no entry in this module has no builder in the map, and Map.get
     * returns null for it. EmptyItemViewBlueprint is mapped explicitly here in the same way as the
     * others.
     */
    @Binds
    @IntoMap
    @ComposableBuilderKey(EmptyItemViewBlueprint::class)
    fun bindEmptyItemViewBuilder(
        builder: EmptyItemViewBuilder
    ): ComposableBuilder
}
