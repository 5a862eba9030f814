/*
 * Holds stateless static helpers, called through the companion object. Most of them build strings,
 * either by appending to a builder the caller passes in or by starting a new one. The rest combine
 * hash codes, read or write parcels, read JSON, or make composer calls in a fixed order. No helper
 * keeps state between calls.
 */
package app.util

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.salesforce.marketingcloud.internal.m
import io.reactivex.functions.Action
import java.util.ArrayList
import li.yapp.sdk.core.domain.util.Dp
import org.json.JSONObject

// Shared string, hash, parcel and composer helpers; the instance itself is a no-op Action.
class AppUtils : Action {
    companion object {
        /**
         * Calls Updater.b and then composer.g on composer, but builds the returned updater from
         * skipComposerBlock, which may be a different composer.
         */
        @JvmStatic fun createSkippableUpdater(composer: Composer, configuration: ViewConfiguration?, block: Function2<*, *, *>?, skipComposerBlock: Composer): SkippableUpdater<*> {
            Updater.b(composer, configuration, block)
            composer.g()
            return SkippableUpdater<Any?>(skipComposerBlock)
        }
        @JvmStatic fun createSkippableUpdaterImpl(composer: ComposerImpl, configuration: ViewConfiguration?, block: Function2<*, *, *>?, skipComposerBlock: ComposerImpl): SkippableUpdater<*> {
            Updater.b(composer, configuration, block)
            composer.g()
            return SkippableUpdater<Any?>(skipComposerBlock)
        }
        /**
         * The caller's builder is changed, and the returned string also holds any text the builder
         * already had.
         */
        @JvmStatic fun appendThreeStrings(builder: StringBuilder, a: String, b: String, c: String) = builder.append(a).append(b).append(c).toString()
        @JvmStatic fun appendTwoStrings(builder: StringBuilder, a: String, b: String) = builder.append(a).append(b).toString()
        /**
         * Gives (a - b) * t + x. For example, a=5, b=1, t=0.5 and x=2 give 4 * 0.5 + 2 = 4.
         */
        @JvmStatic fun lerp(a: Float, b: Float, t: Float, x: Float) = ((a - b) * t) + x
        @JvmStatic fun appendBooleanChar(builder: StringBuilder, value: Boolean, suffix: Char) = builder.append(value).append(suffix).toString()
        /**
         * Adds one object created from the parcel to list, then returns cl + len rather than the
         * add result. For example, cl=3 and len=4 return 7.
         */
        @JvmStatic fun readParcelableInto(creator: Parcelable.Creator<*>, parcel: Parcel, list: ArrayList<Any?>, cl: Int, len: Int) = list.add(creator.createFromParcel(parcel)).let { cl + len }
        @JvmStatic fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char) = builder.append(value).append(suffix).toString()
        /**
         * Calls composer.T once for each flag, in the order a, b, c, d.
         */
        @JvmStatic fun updateBooleans(composer: ComposerImpl, a: Boolean, b: Boolean, c: Boolean, d: Boolean) {
            composer.T(a)
            composer.T(b)
            composer.T(c)
            composer.T(d)
        }
        @JvmStatic fun newStringBuilderOf(a: String, b: String, c: String) = StringBuilder(a).append(b).append(c)
        @JvmStatic fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char) = builder.append(value).append(suffix).toString()
        /**
         * A missing key yields optString's default instead of an exception, and that value is
         * passed to m.b.
         */
        @JvmStatic fun readJsonString(json: JSONObject, key: String, tag: String) = m.b(json.optString(key))
        @JvmStatic fun appendViewText(view: RecyclerView, builder: StringBuilder) = builder.append(view.v()).toString()
        /**
         * Writes only the element count and returns a new iterator over list; no elements are
         * written here.
         */
        @JvmStatic fun writeListSize(list: List<*>, out: Parcel) = out.writeInt(list.size).let { list.iterator() }
        /**
         * len only sets the builder's starting capacity and never limits the output. For example,
         * ("a", 1, "b", 2) gives "a1b2".
         */
        @JvmStatic fun concatMixed(len: Int, a: String, b: Int, c: String, d: Int) = StringBuilder(len).append(a).append(b).append(c).append(d).toString()
        @JvmStatic fun concatThreeStrings(a: String, b: String, c: String) = StringBuilder(a).append(b).append(c).toString()
        @JvmStatic fun concatWithNumber(len: Int, a: String, b: Int) = StringBuilder(len).append(a).append(b).toString()
        @JvmStatic fun concatFragment(a: String, fragment: Fragment, b: String) = StringBuilder(a).append(fragment).append(b).toString()
        /**
         * The sum and product use Int arithmetic, so large hashes wrap around silently.
         */
        @JvmStatic fun hashCombineUri(a: Uri, seed: Int, multiplier: Int) = (a.hashCode() + seed) * multiplier
        /**
         * An Int's hash is its own value, so (3, 1, 31) gives (3 + 1) * 31 = 124.
         */
        @JvmStatic fun hashCombineInt(a: Int, seed: Int, multiplier: Int) = (a.hashCode() + seed) * multiplier
        @JvmStatic fun hashCombineString(a: String, seed: Int, multiplier: Int) = (a.hashCode() + seed) * multiplier
        @JvmStatic fun hashCombineFloat(a: Float, seed: Int, multiplier: Int) = (a.hashCode() + seed) * multiplier
        @JvmStatic fun concatClassName(a: String, clazz: Class<*>) = StringBuilder(a).append(clazz).toString()
        /**
         * The multiply runs before the integer division, which truncates toward zero. For example,
         * 7 * 3 / 2 + 1 = 11. A scalar of zero throws ArithmeticException.
         */
        @JvmStatic fun scaleAndOffset(a: Int, num: Int, scalar: Int, offset: Int) = a * num / scalar + offset
        @JvmStatic fun concatStringInt(a: String, i: Int) = StringBuilder(a).append(i).toString()
        @JvmStatic fun requireModifier(a: Number, b: Modifier, message: String, c: Composer, d: Int) {
            a.toInt()
            c.e(d)
        }
        @JvmStatic fun concatObject(a: String, obj: Any?) = StringBuilder(a).append(obj).toString()
        @JvmStatic fun concatStrings(a: String, b: String) = StringBuilder(a).append(b).toString()
        /**
         * Unlike the other append helpers, it returns nothing, so the caller reads the result from
         * builder.
         */
        @JvmStatic fun appendDp(value: Float, builder: StringBuilder, suffix: String) {
            builder.append(Dp.toString_impl(value)).append(suffix)
        }
    }

    override fun run() {}
}
