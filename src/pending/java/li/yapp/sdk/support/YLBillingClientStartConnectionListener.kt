/*
 * Bridges BillingClient setup callbacks to a Single<Boolean>, recording the connection state on
 * the owning YLBillingClient before emitting. A setup that finishes with OK emits true, and any
 * other setup code fails with the billing error message.
 */
package li.yapp.sdk.support

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

import io.reactivex.SingleEmitter

import li.yapp.sdk.R

class YLBillingClientStartConnectionListener(
    val client: YLBillingClient,
    val emitter: SingleEmitter<Boolean>
) :
    BillingClientStateListener {

    /**
     * A disconnect emits false; if the Single already resolved when setup finished, the emitter
     * ignores this later emission.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(YLBillingClient.TAG, "[onBillingServiceDisconnected]")
        client.connected = false
        emitter.onSuccess(client.connected)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d(YLBillingClient.TAG, "[onBillingSetupFinished] result=$result")
        val billingResponse = result.responseCode
        if (billingResponse == BillingClient.BillingResponseCode.OK) {
            client.connected = true
            emitter.onSuccess(client.connected)
        } else {
            client.connected = false
            emitter.onError(YLBillingClient.YLBillingClientException(client.activity.getString(R.string.in_app_billing_error_message)))
        }
    }

}
