/*
 * Renders a horizontal bar of equal-width tabs on a background color, drawing each tab with or
 * without a scale animation according to the animation type. StateFullTabBar owns the selected
 * index and marks each blueprint as selected by comparing that index with the blueprint's own
 * index. StatelessTabBar only lays out the tabs and forwards taps upward. A tap first updates the
 * stored index and then notifies the caller.
 */
package li.yapp.sdk.core.presentation.view.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import li.yapp.sdk.core.domain.entity.TabBarAnimationType
import li.yapp.sdk.core.presentation.view.model.TabItemBluePrint

/**
 * このアプリで使用するタブバー
 *
 * @param tabs タブのリスト
 * @param backgroundColor タブバーの背景色
 * @param animationType タブのタッチ時のアニメーションタイプ
 * @param onSelectTab Function1<インデックス, Unit> インデックス一を伴うコールバック関数
 *
 * @see TabItemBluePrint
 */
@Composable
fun StateFullTabBar(
    tabs: List<TabItemBluePrint>,
    backgroundColor: Color,
    animationType: TabBarAnimationType,
    onSelectTab: (index: Int) -> Unit
) {
    // rememberSaveable keeps the selection across configuration changes; it starts at 0, so the
    // blueprint whose index is 0 is selected first, and none is if no blueprint has index 0.
    val selectedIndex = rememberSaveable { mutableStateOf(0) }

    // Selection matches bluePrint.index rather than list position, so the index each tab item
    // reports must equal its blueprint's index for the highlight to follow taps.
    StatelessTabBar(
        tabs = tabs.map { bluePrint ->
            bluePrint.copy(
                isSelected = selectedIndex.value == bluePrint.index
            )
        },
        animationType = animationType,
        backgroundColor = backgroundColor,
        onSelectTab = { index ->
            selectedIndex.value = index
            onSelectTab(index)
        }
    )
}

/**
 * 選択状態をstateでハンドルしないタイプのタブバー
 *
 * @param modifier タブバーに適用する[Modifier]
 * @param tabs 表示対象のタブのリスト
 * @param animationType タブのタッチ時のアニメーションタイプ
 * @param backgroundColor タブバーの背景色
 * @param onSelectTab タブがタッチされた時のコールバック
 */
@Composable
private fun StatelessTabBar(
    modifier: Modifier = Modifier,
    tabs: List<TabItemBluePrint>,
    animationType: TabBarAnimationType,
    backgroundColor: Color,
    onSelectTab: (index: Int) -> Unit
) {
    // The bar fills all width and height the parent offers, so the caller must constrain its
    // height.
    Row(
        modifier = modifier
            .background(
                color = backgroundColor
            )
            .fillMaxHeight()
            .fillMaxWidth()
    ) {
        // Every tab gets weight(1f), so n tabs split the width evenly; with 4 tabs each takes a
        // quarter.
        tabs.forEach { blueprint ->
            when (animationType) {
                // Both branches pass the same tap callback and differ only in which tab item
                // composable draws the tab.
                TabBarAnimationType.NONE -> StateFulTabItem(
                    modifier = Modifier
                        .weight(1f),
                    bluePrint = blueprint
                ) {
                    onSelectTab(it)
                }

                TabBarAnimationType.SCALE -> StateFulScaleAnimationTabItem(
                    modifier = Modifier
                        .weight(1f),
                    bluePrint = blueprint
                ) {
                    onSelectTab(it)
                }

                else -> {}
            }
        }
    }
}
