package li.yapp.sdk.core.presentation.view.model

import androidx.compose.ui.graphics.Color

/**
 * タブを定義する設計図
 * @param index タブの順番(index)
 * @param title タブのタイトル
 * @param icon アイコン情報
 * @param selectedColor タブ選択時の前景色
 * @param unselectedColor タブ非選択時の前景色
 * @param isSelected タブの選択状態
 */
data class TabItemBluePrint(
    val index: Int,
    val title: String,
    val icon: TabIconBluePrint,
    val selectedColor: Color,
    val unselectedColor: Color,
    val isSelected: Boolean = false,
)
