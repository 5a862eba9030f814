/*
 * Wraps the Play Billing client in RxJava types, so that each purchase, restore or ownership check
 * runs as one stream that first opens the service connection. Each public operation starts with
 * startConnection, whose listener resolves once setup finishes, and then either queries purchases
 * or launches a billing flow. Billing flow outcomes arrive later through the one listener set on
 * the BillingClient, which forwards them to whichever YLBillingUpdatesListener was stored last, so
 * launchPurchase must store that field before starting the flow. Purchases reported as bought are
 * checked against an RSA signature using the public key held in the app's string resources.
 */
package li.yapp.sdk.support

import android.app.Activity
import android.util.Base64
import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

class YLBillingClient(val activity: Activity) {

    companion object {

        internal val TAG = "YLBillingClient"

        /**
         * Reports through result whether any owned subscription has a SKU equal to the name of one
         * of the feed's contributors. Preview builds and feeds without a contributor list report
         * false with no error.
         */
        fun shouldSwitchApp(
            activity: Activity,
            json: YLTabbarJSON,
            activationCode: String,
            result: (switchApp: Boolean, error: Throwable?) -> Unit
        ) {
            Log.d(TAG, "[shouldSwitchApp]")
            if (YLApplication.isPreview(activity)) {
                result(false, null)
            } else {
                // client stays null only when the contributor list is null, and that null check is
                // what triggers the immediate false result below.
                var client: YLBillingClient? = null

                json.feed.contributor?.let { contributor ->
                    client = YLBillingClient(activity).apply {
                        // doFinally ends the billing connection once the check stream completes,
                        // fails or is disposed, so the client made for this lookup does not stay
                        // connected. The any that follows yields true on the first SKU that
                        // matches a contributor name. For example, SKUs ["a", "b"] and contributor
                        // names ["b"] give true, and an empty stream gives false.
                        this.check().doFinally {
                            close().subscribe()
                        }.any { productId -> contributor.any { it.name == productId } }
                            .subscribe({
                                result(it, null)
                            }, {
                                // Any error, including a failed signature check from check(), is
                                // reported as false together with the throwable.
                                result(false, it)
                            })
                    }
                }

                if (client == null) {
                    result(false, null)
                }
            }
        }
    }

    /**
     * Carries the user-facing billing error strings; its constructors mirror those of Exception.
     */
    class YLBillingClientException : Exception {
        constructor() : super()
        constructor(message: String) : super(message)
        constructor(message: String, cause: Throwable) : super(message, cause)
        constructor(cause: Throwable) : super(cause)
        constructor(message: String, cause: Throwable, enableSuppression: Boolean, writableStackTrace: Boolean) : super(
            message,
            cause,
            enableSuppression,
            writableStackTrace
        )
    }

    /**
     * Value emitted by the purchase Singles: the result type plus the purchases and SKU details
     * involved, either of which may be null or empty depending on the path taken.
     */
    data class YLPurchaseResult(
        val result: YLBillingClientResultType,
        val purchases: List<Purchase>?,
        val skuDetails: List<SkuDetails>?
    )

    /**
     * Any Play Billing response code without a case of its own collapses into ERROR when it is
     * mapped.
     */
    enum class YLBillingClientResultType {
        OK,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        ERROR,
        NEED_ACKNOWLEDGE,
        ITEM_ACKNOWLEDGE
    }

    /**
     * Receives the outcome of a billing flow; YLBillingClient keeps one at a time, and the
     * BillingClient callback forwards to it.
     */
    interface YLBillingUpdatesListener {
        fun onPurchaseUpdated(result: YLBillingClientResultType, purchases: List<Purchase>?)
    }

    /**
     * Built once per YLBillingClient, and the billing library requires pending purchases to be
     * enabled before build. The lambda reads the listener field when the callback fires, not at
     * construction, so launchPurchase can set that field later.
     */
    internal val billingClient: BillingClient = with(BillingClient.newBuilder(activity)) {
        enablePendingPurchases()
        setListener { billingResult, purchases ->
            val result = when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> YLBillingClientResultType.OK
                BillingClient.BillingResponseCode.USER_CANCELED -> YLBillingClientResultType.USER_CANCELED
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> YLBillingClientResultType.ITEM_ALREADY_OWNED
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> YLBillingClientResultType.ITEM_NOT_OWNED
                else -> YLBillingClientResultType.ERROR
            }

            // If no listener is stored, for example when an update arrives before any purchase was
            // started, the result is dropped.
            listener?.onPurchaseUpdated(result, purchases)

        }
        build()
    }

    /**
     * Replaced on every launchPurchase, so only the most recent emitter receives billing flow
     * results.
     */
    private var listener: YLBillingUpdatesListener? = null
    /**
     * Written by YLBillingClientStartConnectionListener; it is true only after a setup that
     * finished with OK.
     */
    internal var connected: Boolean = false

    /**
     * The Single is cold: nothing connects until it is subscribed, and each subscription starts a
     * new connection and a new flow.
     */
    fun subscribe(sku: String): Single<YLPurchaseResult> {
        Log.d(TAG, "[subscribe] sku=$sku")
        return Single.create<YLPurchaseResult> { launchPurchase(it, sku, BillingClient.SkuType.SUBS) }
    }

    /**
     * Looks up subscriptions that are already bought, without a billing flow. The one matching sku
     * is validated through the same listener a purchase uses, so an unacknowledged match is
     * acknowledged before success.
     */
    fun restore(sku: String): Single<YLPurchaseResult> {
        Log.d(TAG, "[restore] sku=$sku")
        return Single.create<YLPurchaseResult> { emitter ->
            startConnection().subscribe({
                // purchasesList may be null; the listener then finds no match and fails with the
                // purchase error message.
                val purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).purchasesList
                YLBillingClientQueryPurchaseListener(this, emitter, null, sku)
                    .onPurchaseUpdated(YLBillingClientResultType.OK, purchases)
            }, {
                emitter.onError(it)
            })
        }
    }

    fun buy(sku: String): Single<YLPurchaseResult> {
        Log.d(TAG, "[buy] sku=$sku")
        return Single.create<YLPurchaseResult> { launchPurchase(it, sku, BillingClient.SkuType.INAPP) }
    }

    // Starts the billing flow; the outcome reaches the emitter through the purchases listener.
    private fun launchPurchase(emitter: SingleEmitter<YLPurchaseResult>, sku: String, skuType: String) {
        startConnection().subscribe({
            // SKU details are queried first because a billing flow can only be launched from a
            // SkuDetails object.
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(skuType)
                .build()
            billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, skuDetailsList ->
                val skuDetails = skuDetailsList?.find { it.sku == sku }
                // A non-OK response, or a list without the requested SKU, fails the Single with
                // the generic purchase error before any flow starts.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetails == null) {
                    emitter.onError(YLBillingClientException(activity.getString(R.string.in_app_billing_purchase_error_message)))
                } else {
                    // Must be stored before launchBillingFlow so the purchases callback finds this
                    // emitter; skuDetailsList is passed on so it can be returned in the result.
                    listener = YLBillingClientQueryPurchaseListener(this, emitter, skuDetailsList, sku)
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
                }
            }
        }, {
            // Setup failures reported by the connection listener arrive here.
            emitter.onError(it)
        })
    }

    /**
     * Checks one purchase's JSON and signature against the public key from resources; a key that
     * cannot be parsed surfaces as IOException.
     */
    @Throws(IOException::class)
    fun vertifyPurchase2(signedData: String, signature: String): Boolean {
        val base64Key: String = activity.getString(R.string.base64_encoded_public_key)
        return YLBillingClientSecurity.verifyPurchase(base64Key, signedData, signature)
    }


    /**
     * Emits the SKU of each owned subscription and then completes, but only when every owned
     * purchase passes signature verification. A single failing signature fails the whole stream,
     * and owning nothing gives an empty completion.
     */
    fun check(): Observable<String> {
        return Observable.create { emitter ->
            queryPurchase("").subscribe({ purchaseResult ->
                val purchases = purchaseResult.purchases
                // queryPurchase returns ITEM_ALREADY_OWNED only with a non-empty list, so this
                // branch covers the case where nothing is owned.
                if (purchaseResult.result != YLBillingClientResultType.ITEM_ALREADY_OWNED || purchases.isNullOrEmpty()) {
                    emitter.onComplete()
                } else if (purchases.all { vertifyPurchase2(it.originalJson, it.signature) }) {
                    purchases.forEach {
                        emitter.onNext(it.sku)
                    }
                    // Completion is skipped if the subscriber disposed during the emissions, for
                    // example after any() found a match.
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                } else {
                    emitter.onError(Throwable("verify not ok"))
                }
            }, {
                emitter.onError(it)
            })
        }
    }

    /**
     * An empty sku selects all subscription purchases. For example, with purchases for "a" and
     * "b", sku "a" gives ITEM_ALREADY_OWNED with just "a", and sku "c" gives OK with empty lists.
     */
    private fun queryPurchase(sku: String): Single<YLPurchaseResult> {
        Log.d(TAG, "[queryAlReadyPurchased] sku=$sku")
        // The synchronous purchase query runs only after the connection resolves; only
        // subscription purchases are read, and a null list becomes empty.
        return startConnection().flatMap {
            Single.just(billingClient.queryPurchases(BillingClient.SkuType.SUBS).purchasesList ?: listOf())
        }
            .flatMap { purchases ->
                val owned = if (sku.isEmpty()) purchases else purchases.filter { it.sku == sku }
                if (owned.isNotEmpty()) {
                    Single.just(YLPurchaseResult(YLBillingClientResultType.ITEM_ALREADY_OWNED, owned, null))
                } else {
                    Single.just(YLPurchaseResult(YLBillingClientResultType.OK, listOf(), listOf()))
                }
            }
    }

    /**
     * Each call issues a new startConnection with its own state listener, which resolves the
     * Single with true, with false on disconnect, or with an error.
     */
    private fun startConnection(): Single<Boolean> {
        return Single.create<Boolean> {
            billingClient.startConnection(
                YLBillingClientStartConnectionListener(client = this, emitter = it))
        }
    }

    /**
     * Nothing happens until the Completable is subscribed; it completes as soon as endConnection
     * returns.
     */
    fun close(): Completable {
        return Completable.create {
            billingClient.endConnection()
            it.onComplete()
        }
    }

    /**
     * Decodes the base64 X.509 public key into an RSA key, then checks the base64 signature over
     * the signed JSON with SHA1withRSA.
     */
    object YLBillingClientSecurity {

        fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
            // Malformed base64 in the signature yields false instead of an exception.
            val base64EncodedBytes = try {
                Base64.decode(signature, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                return false
            }

            try {
                val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
                signatureAlgorithm.initVerify(publicKey)
                // Kotlin's toByteArray uses UTF-8, so the signature is checked over the UTF-8
                // bytes of the JSON.
                signatureAlgorithm.update(signedData.toByteArray())
                return signatureAlgorithm.verify(base64EncodedBytes)
            } catch (e: NoSuchAlgorithmException) {
                // A missing algorithm is a platform problem rather than bad data, so it is
                // rethrown unchecked, while a bad key or signature just means the purchase is not
                // verified.
                throw RuntimeException(e)
            } catch (e: InvalidKeyException) {
                return false
            } catch (e: SignatureException) {
                return false
            }
        }

        /**
         * Key format errors become IOException, which vertifyPurchase2 declares in turn.
         */
        @Throws(IOException::class)
        fun generatePublicKey(encodedPublicKey: String): PublicKey {
            try {
                val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
                val keyFactory = KeyFactory.getInstance("RSA")
                return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            } catch (e: InvalidKeySpecException) {
                throw IOException("Invalid key specification: $e")
            }

        }


        @Throws(IOException::class)
        fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
            // If any input is empty, verification returns false before any key is built.
            if (signedData.isEmpty() || base64PublicKey.isEmpty() || signature.isEmpty()) {
                return false
            }

            val key = generatePublicKey(base64PublicKey)
            return verify(key, signedData, signature)
        }
    }
}
