/*
 * Gives page index's title, or empty when layout, pages or title are null.
 */
package li.yapp.sdk.features.form2.presentation.viewmodel

import li.yapp.sdk.features.form2.domain.entity.FormLayoutInfo

internal fun buildTitle(layoutInfo: FormLayoutInfo?, index: Int): String {
    return layoutInfo?.pages?.get(index)?.title ?: ""
}
