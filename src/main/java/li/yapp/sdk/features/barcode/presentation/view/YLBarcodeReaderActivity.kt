/*
 * Hosts the barcode reader fragment and turns a scanned or chosen value into the activity result.
 * onCreate reads the completion template, the history flag and the formats from the launch intent,
 * then puts the fragment in place. finishActivity is called with a value, including by history
 * cells through the CallBack interface. It builds the result with createCompletionIntent, saves
 * valid values to history in the background when enabled, sends analytics, then returns RESULT_OK
 * and finishes.
 */
package li.yapp.sdk.features.barcode.presentation.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.core.util.YLStringUtil
import li.yapp.sdk.core.util.YLUri
import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistoryCell

@AndroidEntryPoint
class YLBarcodeReaderActivity : Hilt_YLBarcodeReaderActivity(), YLBarcodeReaderHistoryCell.CallBack {
    companion object {
        const val RC_HANDLE_GMS = 9001

        const val EX_BARCODE_FORMATS = "EX_BARCODE_FORMATS"
        const val EX_BARCODE_COMPLETION = "EX_BARCODE_COMPLETION"
        const val EX_IS_VALID_BARCODE = "EX_IS_VALID_BARCODE"

        private val TAG = "YLBarcodeReaderActivity"
        const val INTENT_RESULT_BARCODE = "INTENT_RESULT_BARCODE"

        const val EX_HISTORY = "EX_HISTORY"

        @JvmStatic
        fun createCompletionIntent(displayValue: String?, completion: String?): Intent {
            val intent = Intent()
            val extras = Bundle()
            displayValue?.takeIf { value -> value.isNotEmpty() }?.let {
                if (YLStringUtil.isHalfWidthAlphanumeric(it)) {
                    completion?.takeIf { template -> template.isNotEmpty() }?.let {url ->
                        extras.putString(
                            EX_BARCODE_COMPLETION,
                            when (url.contains("##BARCODE_URL_REPLACEMENT##")) {
                                true -> url.replace("##BARCODE_URL_REPLACEMENT##", it)
                                else -> StringBuilder(url).append(encodeOnce(it)).toString()
                            }
                        )
                    }
                    extras.putString(INTENT_RESULT_BARCODE, it)
                    extras.putBoolean(EX_IS_VALID_BARCODE, true)
                } else extras.putBoolean(EX_IS_VALID_BARCODE, false)
                intent.putExtras(extras)
            } ?: intent.putExtra(EX_IS_VALID_BARCODE, false)
            return intent
        }

        @JvmStatic
        fun encodeOnce(displayValue: String): String {
            // Falls back to the raw value if UTF-8 is refused; for example, "a b" becomes "a+b".
            return try { URLEncoder.encode(displayValue, "UTF-8") } catch (e: UnsupportedEncodingException) { displayValue }
        }
        @JvmStatic
        fun encodeTwice(displayValue: String): String {
            // Encodes the already encoded text, so "a b" becomes "a%2Bb".
            return try { URLEncoder.encode(URLEncoder.encode(displayValue, "UTF-8"), "UTF-8") } catch (e: UnsupportedEncodingException) { displayValue }
        }
    }

    private var completion: String? = null
    private var history = false

    @Inject
    lateinit var repository: YLBarcodeReaderHistoryRepository

    override fun finishActivity(displayValue: String) {
        val intent = createCompletionIntent(displayValue, completion)
        // The result string exists only for valid values, so invalid ones skip saving and
        // analytics but still return RESULT_OK.
        intent.getStringExtra(INTENT_RESULT_BARCODE)?.let { stringResult ->
            if (history && !YLUri(this, stringResult).isYappli) {
                // A history entry is saved only when a completion template is set, keyed with that
                // template.
                completion?.let {
                    lifecycleScope.launch(Dispatchers.Default) {
                        try {
                            repository.save(it, stringResult)
                        } catch(e: Throwable) {
                            Log.d(TAG, e.message ?: "")
                        }
                    }
                }
            }
            YLAnalytics.sendEventForCodeReaderRead(this, stringResult)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_barcode_reader)

        // If the intent has no formats extra, 256 is passed; with no intent at all, the fragment's
        // no-argument constructor is used and completion stays null.
        val f = intent?.run {
            completion = getStringExtra(EX_BARCODE_COMPLETION)
            history = getBooleanExtra(EX_HISTORY, false)
            YLBarcodeReaderFragment.newInstance(
                getIntExtra(EX_BARCODE_FORMATS, 256),
                history,
                completion
            )
        } ?: YLBarcodeReaderFragment()

        supportFragmentManager.beginTransaction()
            .replace(R.id.content, f)
            .commit()
    }
}
