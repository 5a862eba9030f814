/*
 * Renders one tab of a tab bar in Jetpack Compose: an icon above a centered title, with colors
 * chosen by selection state, reacting to taps. Two stateful wrappers each create a
 * MutableInteractionSource and pass it, with a scale factor, into the stateless composable, which
 * attaches it to a clickable that has no indication. The scaling wrapper reads press state from
 * that same source and animates the content smaller while pressed, while the plain wrapper fixes
 * the scale at 1. Both wrappers forward the blueprint's index to their click callback, and icons
 * load asynchronously through Coil.
 */
package li.yapp.sdk.core.presentation.view.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

import li.yapp.sdk.core.presentation.view.model.TabIconBluePrint
import li.yapp.sdk.core.presentation.view.model.TabItemBluePrint
import li.yapp.sdk.model.gson.YLContent

/**
 * @param modifier offsetやsize等、composableを動かすmodifierを指定しない
 */
@Composable
fun StateFulScaleAnimationTabItem(
    modifier: Modifier = Modifier,
    bluePrint: TabItemBluePrint,
    onClickListener: (index: Int) -> Unit
) {
    // remember keeps one source across recompositions, so the press interactions that clickable
    // emits reach the same object this composable collects from.
    val tabInteractionSource = remember { MutableInteractionSource() }
    val isPressed = tabInteractionSource.collectIsPressedAsState()
    // Keyed on the pressed flag, the target is recomputed only when the flag flips: 0.7 while
    // pressed and 1.0 once released.
    val tabScale = remember(isPressed.value) {
        if (isPressed.value) {
            1.0f * 0.7f
        } else {
            1.0f
        }
    }
    // Animates toward the target over 50 ms, so a press shrinks the content from 1.0 to 0.7 and a
    // release grows it back.
    val animateTabScaleValue: Float by animateFloatAsState(
        targetValue = tabScale,
        animationSpec = tween(50)
    )

    // The lambda captures bluePrint.index, so the caller learns which tab was tapped although
    // StatelessTabItem's callback takes no argument.
    StatelessTabItem(
        modifier = modifier,
        bluePrint = bluePrint,
        scaleValue = animateTabScaleValue,
        tabInteractionSource = tabInteractionSource
    ) { onClickListener(bluePrint.index) }
}

/**
 * アニメーション等が無い時用のTabItem
 * @param modifier offsetやsize等、composableを動かすmodifierを指定しない
 */
@Composable
fun StateFulTabItem(
    modifier: Modifier = Modifier,
    bluePrint: TabItemBluePrint,
    onClickListener: (index: Int) -> Unit
) {
    // StatelessTabItem requires a source for clickable, even though press state is never read
    // here.
    val tabInteractionSource = remember { MutableInteractionSource() }
    StatelessTabItem(
        modifier = modifier,
        bluePrint = bluePrint,
        scaleValue = 1.0f,
        tabInteractionSource = tabInteractionSource
    ) { onClickListener(bluePrint.index) }
}

/**
 * 状態を伴わず、タブのUI+アクションを表す。
 * @param modifier [bluePrint] のオフセットや高さ等、タブを変形させる情報を追加する
 * @param bluePrint Tabの見た目の情報
 * @param scaleValue Tabのスケール
 * @param tabInteractionSource タブの状態を生成、受け取るSource
 * @param onClickListener タブがクリックされた時の動作
 */
@Composable
fun StatelessTabItem(
    modifier: Modifier = Modifier,
    bluePrint: TabItemBluePrint,
    scaleValue: Float,
    tabInteractionSource: MutableInteractionSource,
    onClickListener: () -> Unit
) {
    // indication = null removes the ripple, so the scale animation, when used, is the only tap
    // feedback; the caller's modifier precedes clickable and therefore sets the tappable bounds.
    Box(
        modifier
            .clickable(
                interactionSource = tabInteractionSource,
                indication = null,
                onClick = onClickListener
            )
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // タブの中身をscaleする
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .scale(scaleValue)
                .fillMaxWidth()
        ) {
            // The icon box stretches from the parent's top to 1 dp above the title, and
            // bottom-aligns its content so the icon sits directly over the text.
            val (iconRef, textRef) = createRefs()
            Box(
                modifier = Modifier.constrainAs(iconRef) {
                    this.top.linkTo(parent.top)
                    this.bottom.linkTo(anchor = textRef.top, margin = 1.dp)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    this.height = Dimension.fillToConstraints
                    this.width = Dimension.fillToConstraints
                },
                contentAlignment = Alignment.BottomCenter
            ) {
                IconImage(bluePrint = bluePrint)
            }
            // The same selected/unselected pair also drives the icon tint in IconImage.
            val textColor = if (bluePrint.isSelected) {
                bluePrint.selectedColor
            } else {
                bluePrint.unselectedColor
            }
            val textStyle = TextStyle(
                color = textColor,
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                lineHeight = 10.sp
            )
            Text(
                text = bluePrint.title, modifier = Modifier.constrainAs(textRef) {
                    // Only the title is pinned, 7 dp above the bottom; the icon area takes
                    // whatever height remains above it.
                    this.bottom.linkTo(anchor = parent.bottom, margin = 7.dp)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                }.fillMaxWidth(), style = textStyle
            )
        }
    }
}

/**
 * TabItemが持つアイコンを表示する
 */
@Composable
private fun IconImage(bluePrint: TabItemBluePrint) {
    // With a non-empty url, a selected tab shows selectedIconUrl and falls back to url only if
    // that load fails; an unselected tab always shows url. Both painters are created on every
    // composition, so the fallback is available without a new request.
    if (bluePrint.icon.url.isNotEmpty()) {
        val painter = rememberAsyncImagePainter(model = bluePrint.icon.selectedIconUrl)
        val defaultPainter = rememberAsyncImagePainter(model = bluePrint.icon.url)

        Image(
            painter = if (bluePrint.isSelected) {
                // Only the Error state triggers the fallback; while the selected image is still
                // loading, its painter is shown as is.
                if (painter.state is AsyncImagePainter.State.Error) {
                    defaultPainter
                } else {
                    painter
                }
            } else {
                defaultPainter
            },
            contentDescription = bluePrint.title,
            modifier = Modifier.size(24.dp, 24.dp),
            colorFilter = if (bluePrint.icon.filterType == YLContent.Filter.COLOR) {
                ColorFilter.tint(if (bluePrint.isSelected) bluePrint.selectedColor else bluePrint.unselectedColor)
            } else {
                null
            }
        )
    } else {
        // With an empty url, the icon field is handed to Coil as the model, and selection changes
        // only the tint.
        val painter = rememberAsyncImagePainter(model = bluePrint.icon.icon)
        Image(
            painter = painter,
            contentDescription = bluePrint.title,
            modifier = Modifier.size(24.dp, 24.dp),
            colorFilter = if (bluePrint.icon.filterType == YLContent.Filter.COLOR) {
                ColorFilter.tint(if (bluePrint.isSelected) bluePrint.selectedColor else bluePrint.unselectedColor)
            } else {
                null
            }
        )
    }
}

/**
 * Tabの見た目のテスト
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun TestStatelessTabItem() {
    val print = TabIconBluePrint(0, "")
    val element = TabItemBluePrint(
        index = 0,
        title = "hogehoge",
        icon = print,
        selectedColor = Color.Blue,
        unselectedColor = Color.Black
    )
    // The preview supplies a fresh source, a scale of 1 and a no-op click, so it shows the
    // unanimated layout.
    StatelessTabItem(
        scaleValue = 1.0f,
        bluePrint = element,
        tabInteractionSource = MutableInteractionSource()
    ) { }
}
