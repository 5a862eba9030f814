/*
 * Wraps each item in a blueprint class of its own, so the item type can be told from the
 * blueprint's class alone. Each is a data class holding only its item, so two blueprints of one
 * class are equal exactly when their items are equal. EmptyItemViewBlueprint carries a message
 * instead of an item.
 */
package li.yapp.sdk.features.atom.presentation.entity

import li.yapp.sdk.features.atom.domain.entity.item.HorizontalAItem
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalBItem
import li.yapp.sdk.features.atom.domain.entity.item.HorizontalCItem
import li.yapp.sdk.features.atom.domain.entity.item.ImageAItem
import li.yapp.sdk.features.atom.domain.entity.item.TextAItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalAItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalBItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalCItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalDItem
import li.yapp.sdk.features.atom.domain.entity.item.VerticalEItem

// One blueprint per item type: the item as its builder draws it.
data class HorizontalItemAViewBlueprint(val item: HorizontalAItem) : ViewBlueprint
data class HorizontalItemBViewBlueprint(val item: HorizontalBItem) : ViewBlueprint
data class HorizontalItemCViewBlueprint(val item: HorizontalCItem) : ViewBlueprint
/**
 * The five vertical blueprints map one to one onto VerticalAItem through VerticalEItem.
 */
data class VerticalItemAViewBlueprint(val item: VerticalAItem) : ViewBlueprint
data class VerticalItemBViewBlueprint(val item: VerticalBItem) : ViewBlueprint
data class VerticalItemCViewBlueprint(val item: VerticalCItem) : ViewBlueprint
data class VerticalItemDViewBlueprint(val item: VerticalDItem) : ViewBlueprint
data class VerticalItemEViewBlueprint(val item: VerticalEItem) : ViewBlueprint
/**
 * The image and text blueprints each wrap an item with only one kind of content.
 */
data class ImageItemAViewBlueprint(val item: ImageAItem) : ViewBlueprint
data class TextItemAViewBlueprint(val item: TextAItem) : ViewBlueprint

/** A list block with no records: the message shown in its place. */
data class EmptyItemViewBlueprint(val message: String) : ViewBlueprint
