package li.yapp.sdk.core.presentation.view.composable.theme

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase

/** What the composable theme reads from the application's graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface HiltEntryPoint {
    val applicationDesignSettingsUseCase: GetApplicationDesignSettingsUseCase
}
