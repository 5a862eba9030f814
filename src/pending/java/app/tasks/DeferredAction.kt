/*
 * Runs one deferred action chosen by type, casting target to what that action needs and using
 * value as its integer argument. The secondary constructor fixes type to 4, which falls into the
 * brightness branch.
 */
package app.tasks

import android.app.Activity
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding
import li.yapp.sdk.features.form2.presentation.view.`Form2InputPagerFragment$onViewCreated$2`
import li.yapp.sdk.features.stampcard.presentation.view.YLStampcardFragment
import li.yapp.sdk.model.YLBrightness

/**
 * 種別ごとの処理を後から実行する Runnable です。<br></br>
 * `type:0` フォント取得失敗を通知<br></br>
 * `type:1` フォーム入力ページャーの処理<br></br>
 * `type:2` RecyclerView を横スクロール<br></br>
 * `type:3` トーストを表示<br></br>
 * それ以外  画面の明るさを切り替え
 */
class DeferredAction(private val value:Int, private val type:Int, private val target: Any) : Runnable {

    constructor(_type: Activity, value: Int) : this(value, 4, _type)

    override fun run() {
        // 種別に応じた処理を行います
        when(type){
            0 -> {
                val tmp = target as ResourcesCompat.FontCallback
                // value is passed on as the failure reason code.
                tmp.onFontRetrievalFailed(value)
            }
            1 -> {
                `Form2InputPagerFragment$onViewCreated$2`.moveToPage(target as FragmentForm2InputPagerBinding, value)
            }
            2 -> {
                val tmp = target as RecyclerView
                // value is the horizontal distance in pixels; the vertical distance is zero.
                tmp.smoothScrollBy(value, 0)
            }
            3 -> {
                val tmp = target as YLStampcardFragment
                // value is used here as a string resource id, not as text.
                Toast.makeText(tmp.activity, value, Toast.LENGTH_SHORT).show()
            }
            else ->{
                val tmp = target as Activity
                // Any positive value selects high brightness; zero or a negative value resets it.
                YLBrightness.switchBrightness(tmp, if (value > 0) YLBrightness.BRIGHTNESS_HIGH else YLBrightness.BRIGHTNESS_RESET)
            }
        }
    }
}
