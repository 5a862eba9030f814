/*
 * Decides whether to switch apps by checking Play subscriptions. Each call builds a new
 * BillingClient, connects it through the suspend wrapper connect, and queries subscription
 * purchases. It then checks every purchase signature against the app's public key. Finally it
 * compares the bought product ids with the tab bar feed's contributor names. Once the client is
 * built, the finally block ends its connection on every path out of the try.
 */
package li.yapp.sdk.core.presentation

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.support.BillingClientSecurity
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * Play Billing での「アプリ切り替え」判定。購読中で署名の確かなプロダクトが tabbar の contributor 名に
 * 一致すれば切り替える。プレビューと、ストアの無い端末は未購入と答える。
 */
class BillingManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * A failure carries a message for the user. Success(true) comes only when some subscribed
     * product id equals a contributor name. For example, contributors ["planA", "planB"] and one
     * purchase with products ["planB"] give true.
     */
    suspend fun shouldSwitchApp(json: YLTabbarJSON, activationCode: String?): Result<Boolean> {
        if (BaseApplication.isPreview(context)) {
            return Result.success(false)
        }
        val productIds = json.feed.contributor.map { it.name }
        // The purchases-updated listener does nothing, because this client only queries existing
        // purchases.
        val client = BillingClient.newBuilder(context)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        try {
            // A disconnect before setup reports SERVICE_DISCONNECTED (see connect), so it lands in
            // the else branch as a failure.
            when (connect(client).responseCode) {
                BillingClient.BillingResponseCode.OK -> Unit
                // No Play Store on the device: nothing can have been bought.
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> return Result.success(false)
                else -> return Result.failure(Exception(context.getString(R.string.in_app_billing_error_message)))
            }
            val result = client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            )
            if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                return Result.failure(Exception(context.getString(R.string.in_app_billing_error_message)))
            }
            val key = context.getString(R.string.base64_encoded_public_key)
            val security = BillingClientSecurity()
            // One purchase with a bad signature makes the whole answer a failure, even if another
            // verified purchase would match. An empty purchase list passes this check, because any
            // is false on it.
            if (result.purchasesList.any { !security.verifyPurchase(key, it.originalJson, it.signature) }) {
                return Result.failure(Exception("verify not ok"))
            }
            // With no purchases, or no product among the contributor names, this is
            // success(false).
            return Result.success(result.purchasesList.flatMap { it.products }.any { it in productIds })
        } catch (e: IOException) {
            // A public key that does not parse.
            return Result.failure(e)
        } finally {
            client.endConnection()
        }
    }

    /**
     * Suspends until setup finishes or the service disconnects, whichever comes first. The
     * isActive checks stop a second resume, from a later disconnect after setup or from a
     * cancelled caller, which would otherwise throw.
     */
    private suspend fun connect(client: BillingClient): BillingResult =
        suspendCancellableCoroutine { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (continuation.isActive) continuation.resume(result)
                }

                override fun onBillingServiceDisconnected() {
                    if (continuation.isActive) {
                        continuation.resume(
                            BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                                .build()
                        )
                    }
                }
            })
        }
}
