package li.yapp.sdk.core.presentation.view.customview

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * A two-state Lottie icon: the "on" animation plays when it is switched on, the "off" one when it
 * is switched off.
 */
class YLLottieSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {

    private var onAnimation = ""
    private var offAnimation = ""

    /** Asset file names of the two animations; the view starts switched off. */
    fun setLottieAnimationAssets(onAnimation: String, offAnimation: String) {
        this.onAnimation = onAnimation
        this.offAnimation = offAnimation
        if (offAnimation.isNotEmpty()) setAnimation(offAnimation)
    }

    /** Shows the end frame of the "on" or "off" animation, without playing it. */
    fun changeSwitchStatus(isOn: Boolean) {
        val animation = if (isOn) onAnimation else offAnimation
        if (animation.isEmpty()) return
        setAnimation(animation)
        progress = 1f
    }
}
