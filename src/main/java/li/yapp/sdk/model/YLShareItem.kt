package li.yapp.sdk.model

import androidx.annotation.DrawableRes

/** シェアメニューの1行: アイコンと文言 */
class YLShareItem(@DrawableRes val res: Int, val title: String)
