/*
 * Turns one purchase update into the result of a purchase or restore Single. For an OK update, the
 * requested SKU must be present in the PURCHASED state with a valid signature. An unacknowledged
 * purchase is acknowledged before success is emitted. An already-owned update succeeds directly,
 * and every other result fails with one error built from the purchase error string.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import io.reactivex.SingleEmitter

import li.yapp.sdk.R

class YLBillingClientQueryPurchaseListener(
    val client: YLBillingClient,
    val emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>,
    val skuDetails: List<SkuDetails>?,
    val sku: String?
) : YLBillingClient.YLBillingUpdatesListener {
    override fun onPurchaseUpdated(result: YLBillingClient.YLBillingClientResultType, purchases: List<Purchase>?) {
        // Built up front so that every failure path emits the same message.
        val error = YLBillingClient.YLBillingClientException(client.activity.getString(R.string.in_app_billing_purchase_error_message))


        when (result) {
            YLBillingClient.YLBillingClientResultType.OK -> {
                // Only the purchase whose SKU equals sku counts; with a null sku or a null list
                // nothing matches, and the Single fails.
                val purchase = purchases?.find { it.sku == sku }
                if (purchase == null || purchase.purchaseState != Purchase.PurchaseState.PURCHASED ||
                    !client.vertifyPurchase2(purchase.originalJson, purchase.signature)) {
                    emitter.onError(error)
                } else if (!purchase.isAcknowledged) {
                    // Success waits for the acknowledge callback; a non-OK acknowledgement fails
                    // the Single even though the purchase itself went through.
                    client.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { billingResult ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            emitter.onSuccess(YLBillingClient.YLPurchaseResult(result = YLBillingClient.YLBillingClientResultType.OK, purchases = purchases, skuDetails = skuDetails))
                        } else {
                            emitter.onError(error)
                        }
                    }
                } else {
                    emitter.onSuccess(YLBillingClient.YLPurchaseResult(result = YLBillingClient.YLBillingClientResultType.OK, purchases = purchases, skuDetails = skuDetails))
                }
            }

            // Reported as OK without a signature check, passing the update's purchases list on as
            // it is.
            YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED -> {
                emitter.onSuccess(YLBillingClient.YLPurchaseResult(result = YLBillingClient.YLBillingClientResultType.OK, purchases = purchases, skuDetails = skuDetails))
            }

            else -> {
                emitter.onError(error)
            }
        }
    }
}
