package li.yapp.sdk.features.valvilia.presentation.viewmodel

import li.yapp.sdk.features.valvilia.domain.entity.appearance.Appearance

/**
 * Appearanceを取得する
 *
 * @return Appearance
 */
private suspend fun YLValviLiaListViewModel.getAppearanceAsync(): Result<Appearance> =
    appearance?.let { Result.success(it) } ?: getAppearanceUseCase.get(baseEntryUri, tabBarId)
