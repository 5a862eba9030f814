/*
 * Holds four Composer lambdas. Each is built once, when the object is first used, by calling c
 * with the d value of a matching numbered class, a fixed integer and false.
 */
package li.yapp.sdk.features.music.presentation.view.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.c

// Shared composable lambda instances used by the music change speed composables
object `ComposableSingletons$MusicChangeSpeedKt` {

    /**
     * Every read returns this same stored instance rather than a new lambda.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        c(`ComposableSingletons$MusicChangeSpeedKt$1`.d, -1937916049, false)

    internal val lambda_2: Function2<Composer, Int, Unit> =
        c(`ComposableSingletons$MusicChangeSpeedKt$2`.d, 559819746, false)

    internal val lambda_3: Function2<Composer, Int, Unit> =
        c(`ComposableSingletons$MusicChangeSpeedKt$3`.d, 1373390281, false)

    internal val lambda_4: Function2<Composer, Int, Unit> =
        c(`ComposableSingletons$MusicChangeSpeedKt$4`.d, 463309595, false)
}
