/*
 * Callbacks that a host of nested web content implements, so children can block parent touch
 * interception, trigger a refresh when brought to the front, and find or pop content fragments.
 */
package li.yapp.sdk.interfaces

import androidx.fragment.app.Fragment

/**
* Webの時にFragment上の何らかのViewの上にいるかどうかを記録するためのインターフェース
*/
interface YLFragmentInFragment {
    fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean)

    /**
    * Webが最前面になる時に呼ばれる
    */
    fun refreshOnViewInFront()

    /**
    * コンテンツ最初のFragmentを返す。
    * コンテンツ遷移以外のFragmentが混ざっている場合に使う。
    */
    fun getContentRootFragment(): Fragment?

    /**
    * Webが最前面になっている状態のFragmentを配列形式で返す
    */
    fun getFrontFragments(): Array<Fragment?>?

    /**
    * backStackにあるFragmentのうち最初のFragmentをremoveするメソッド
    */
    fun popFirstBackStack(): Boolean
}
