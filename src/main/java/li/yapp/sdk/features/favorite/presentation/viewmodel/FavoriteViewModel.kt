/*
 * Holds the favorites screen state: a flow of the list title color from each design settings value
 * the use case emits, used for the empty message.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase

class FavoriteViewModel(applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase): ViewModel() {
    //空の場合のテキストの色
    val emptyMessageColor: Flow<Int> = EmptyMessageColorFlow(applicationDesignSettingsUseCase.observe())
}
