/*
 * Draws each item type as one AtomItem call inside a ComposeView. Every builder takes the activity
 * context and the fragment view's lifecycle, so its compositions end when the fragment's view is
 * destroyed. Content casts the blueprint to its own type, so each builder must be registered under
 * that blueprint class. The A, B and C variants pass one, two and three texts (title, subtitle,
 * description); horizontal builders put the image beside the texts, vertical ones above them, and
 * D, E and the text item draw no image.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.net.Uri
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleOwner
import li.yapp.sdk.features.atom.presentation.entity.*
import li.yapp.sdk.features.atom.presentation.view.composable.AtomItem
import li.yapp.sdk.features.atom.presentation.view.composable.AtomItemText
import li.yapp.sdk.features.atom.presentation.view.composable.EmptyItem
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

// The item builders: each draws its item type's blueprint with AtomItem.

class HorizontalItemAComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        // A blueprint of any other class throws ClassCastException here; the builder map picks
        // this builder by the blueprint's class, which keeps the two matched.
        val item = (blueprint as HorizontalItemAViewBlueprint).item
        // Arguments follow AtomItem's parameter order: the container's look, then horizontal (true
        // puts the image left of the texts), image appearance, image URI, image margin, texts,
        // action, analytics.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            true, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class HorizontalItemBComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        // Same as the A variant plus a subtitle; an empty subText is skipped by AtomText, so such
        // an item looks like the A variant.
        val item = (blueprint as HorizontalItemBViewBlueprint).item
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            true, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class HorizontalItemCComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as HorizontalItemCViewBlueprint).item
        // Three texts in order title, subtitle, description; the description comes from
        // optionText.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            true, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin), AtomItemText(item.optionText, item.appearance.description, item.appearance.descriptionMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class VerticalItemAComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as VerticalItemAViewBlueprint).item
        // False stacks the image above the title in a column.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class VerticalItemBComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as VerticalItemBViewBlueprint).item
        // Image above, then title and subtitle, each with its own margin from the appearance.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class VerticalItemCComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as VerticalItemCViewBlueprint).item
        // Image above three texts, the third being optionText styled as the description.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, item.appearance.image, item.mainImageUrl, item.appearance.imageMargin,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin), AtomItemText(item.optionText, item.appearance.description, item.appearance.descriptionMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class VerticalItemDComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as VerticalItemDViewBlueprint).item
        // A null image makes AtomItem skip the image part, so the empty URI and zero margin passed
        // after it are never read.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, null, Uri.EMPTY, RectDpZero,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class VerticalItemEComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as VerticalItemEViewBlueprint).item
        // Text-only like the D variant, with optionText added as a third, description-styled line.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, null, Uri.EMPTY, RectDpZero,
            listOf(AtomItemText(item.mainText, item.appearance.title, item.appearance.titleMargin), AtomItemText(item.subText, item.appearance.subtitle, item.appearance.subtitleMargin), AtomItemText(item.optionText, item.appearance.description, item.appearance.descriptionMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class ImageItemAComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as ImageItemAViewBlueprint).item
        // Outer margin and image margin are zero here while padding still comes from the
        // appearance; the empty text list leaves only the image in the column.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, RectDpZero, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, item.appearance.image, item.mainImageUrl, RectDpZero,
            listOf(), item.action, item.analytics, atomInterface,
        )
    }
}

class TextItemAComposeViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        val item = (blueprint as TextItemAViewBlueprint).item
        // A single text styled by the appearance's text settings rather than title, with no image.
        AtomItem(
            modifier, item.appearance.background, item.appearance.border, item.appearance.margin, item.appearance.padding, item.appearance.cornerRadius, item.appearance.shadowElevation,
            false, null, Uri.EMPTY, RectDpZero,
            listOf(AtomItemText(item.mainText, item.appearance.text, item.appearance.textMargin)), item.action, item.analytics, atomInterface,
        )
    }
}

class EmptyItemViewBuilder @Inject constructor(
    @ActivityContext context: Context,
    @FragmentViewLifecycleOwner owner: LifecycleOwner,
) : ComposableViewBuilder(context, owner.lifecycle) {
    @Composable
    override fun Content(blueprint: ViewBlueprint, modifier: Modifier, atomInterface: AtomInterface) {
        // Only the message is drawn, with no container, action or analytics, so a tap does
        // nothing.
        EmptyItem((blueprint as EmptyItemViewBlueprint).message)
    }
}

/**
 * Shared all-zero inset for the builders whose appearance has no margin of that kind.
 */
private val RectDpZero = RectDp(0.dp, 0.dp, 0.dp, 0.dp)
