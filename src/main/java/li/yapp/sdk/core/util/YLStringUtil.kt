/*
 * Collects stateless string helpers. They turn a CSS-style spacing shorthand into scaled integer
 * sizes, join strings with a separator, copy text to the clipboard, and rewrite app-scheme or
 * "native" URLs onto the API endpoint. The rest check for a query parameter, test for all-ASCII
 * text, hash to MD5 hex, and normalise line endings. Only copyToClipboard and
 * fixInnterPathToGlobalPath need a Context.
 */
package li.yapp.sdk.core.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.Toast
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.io.UnsupportedEncodingException
import java.util.ArrayList
import li.yapp.sdk.R
import okio.ByteString
import kotlin.text.Regex

object YLStringUtil {
    /**
     * CSSのmarginやpaddingのような空白区切りの数値を、左・上・右・下の順のサイズに変換する
     */
    @JvmStatic
    @JvmOverloads
    fun cssPositionToAndroidPosition(cssString: String?, density: Float = 1f): IntArray {
        // All sizes start at 0, so null, empty or more than four values yield all zeros.
        var top = 0f
        var right = 0f
        var bottom = 0f
        var left = 0f
        if (!cssString.isNullOrEmpty()) {
            val cssPositionList = ArrayList<Float>()
            // Splits on single spaces only, and unparsable tokens become 0; "1  2" has an empty
            // middle token and is read as three values, 1, 0 and 2.
            for (value in cssString.split(" ").toTypedArray()) {
                cssPositionList.add(
                    try {
                        value.toFloat()
                    } catch (exception: NumberFormatException) {
                        0f
                    }
                )
            }
            // For example "4 8" sets top and bottom to 4 and right and left to 8; with density 2
            // the result is [16, 8, 16, 8].
            when (cssPositionList.size) {
                1 -> {
                    top = cssPositionList[0]
                    right = cssPositionList[0]
                    bottom = cssPositionList[0]
                    left = cssPositionList[0]
                }
                2 -> {
                    top = cssPositionList[0]
                    right = cssPositionList[1]
                    bottom = cssPositionList[0]
                    left = cssPositionList[1]
                }
                3 -> {
                    top = cssPositionList[0]
                    right = cssPositionList[1]
                    bottom = cssPositionList[2]
                    left = cssPositionList[1]
                }
                4 -> {
                    top = cssPositionList[0]
                    right = cssPositionList[1]
                    bottom = cssPositionList[2]
                    left = cssPositionList[3]
                }
            }
        }
        left *= density
        top *= density
        right *= density
        bottom *= density
        // The array order is left, top, right, bottom, and toInt truncates toward zero, so 1.5 at
        // density 1.5 (2.25) becomes 2.
        return intArrayOf(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }

    @JvmStatic
    fun join(arry: Array<String>, with: String?): String {
        val buf = StringBuffer()
        for (i in arry) {
            // The separator is skipped whenever the buffer is still empty, so leading empty items
            // add no separator: ["", "a"] joined with "," gives "a"; a null separator appends the
            // text "null".
            if (buf.isNotEmpty()) {
                buf.append(with)
            }
            buf.append(i)
        }
        return buf.toString()
    }


    fun copyToClipboard(context: Context, text: String?) {
        val clip =
            ClipData(ClipDescription("text_data", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)), ClipData.Item(text))

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clip)
        // 13以降は独自のアラートがでるので何もしない
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the system shows its own copy notice, so the toast is limited to
            // older versions.
            Toast.makeText(
                context, R.string.copy_message, Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun fixInnterPathToGlobalPath(context: Context, url: String?): String {
        if (url.isNullOrEmpty()) return ""
        // A relative URL has no scheme, so it is returned unchanged.
        val scheme = Uri.parse(url).scheme
        val (_, protocol, host, port) = YLAPIUtil.endpoint(context)
        // nativeから始まる文字列を、そのまま元々の形式からドメインに代えている
        return if (scheme != null && (scheme == context.getString(R.string.app_scheme) || scheme == "native")) {
            url.replace(
                "$scheme:",
                "$protocol://$host:$port/api", false
            )
        } else {
            url
        }
    }
    /**
     * クエリが含まれるかチェックする
     */
    fun hasQuery(url: String, query_name: String): Boolean {
        val reg = Regex("^http.*[?&]$query_name=.*$")
        return url.contains(reg)
    }

    @JvmOverloads
    fun isHalfWidthAlphanumeric(str: String?): Boolean {
        return if (str.isNullOrEmpty()) {
            // ASCII characters take one UTF-8 byte each and all others take more, so this is true
            // only when every character is ASCII, including symbols and controls; null or empty
            // gives true.
            true
        } else str.length == str.toByteArray(StandardCharsets.UTF_8).size
    }


    /**
     * MD5ハッシュを生成する
     */
    fun md5Hex(s: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val bytes = md.digest(s.toByteArray(charset("UTF-8")))
            // Produces 32 lowercase hex characters.
            return ByteString.of(*bytes).hex()
        } catch (e: NoSuchAlgorithmException) {
            // Every Java platform must provide MD5 and UTF-8, so these branches are treated as
            // impossible.
            throw AssertionError(e)
        } catch (e: UnsupportedEncodingException) {
            throw AssertionError(e)
        }
    }

    fun stripCR(text: String): String {
        // "\r\n" must be reduced first; "a\r\nb\rc" becomes "a\nb\nc", whereas the reverse order
        // would turn "\r\n" into "\n\n".
        return text.replace("\r\n", "\r").replace("\r", "\n")
    }
}
