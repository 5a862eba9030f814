package li.yapp.sdk.core.domain.usecase

import io.reactivex.Completable
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository

/** The main screen's data work at start. */
class YLMainUseCase internal constructor(
    private val favoriteRepository: YLFavoriteRepository,
    private val couponRepository: YLCouponRepository
) {
    /** Takes over the favourites registered on the server into this device's store. */
    fun changeOverFavorite(): Completable = favoriteRepository.changeOverFavorite()
}
