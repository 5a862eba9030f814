/*
 * Receives push tokens and messages from Firebase Cloud Messaging and sends them to several
 * delivery channels. A new token is handed to YLFirebase, YLRepro, YLKarteTracker and
 * YLMarketingCloud. An incoming message is offered to those handlers in a fixed order. Only a
 * message that none of them claims reaches YLNotifier, either as a silent refresh or as a visible
 * notification.
 */
package li.yapp.sdk.core.service

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.features.notification.YLNotifier
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLRepro

@AndroidEntryPoint
class YLFirebaseMessagingService : Hilt_YLFirebaseMessagingService() {

    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable
    @Inject
    lateinit var notifier : YLNotifier


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        YLFirebase.sendToken(this, requestCacheObservable)
        YLRepro.setRegistrationID(token)
        YLKarteTracker.registerFCMToken(token)
        YLMarketingCloud.onNewToken()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        val messageText = data["message"]
        val pcode = data["id"]
        val imageUrl = data["image-url"]
        val contentAvailable = data["content-available"]
        // Order matters here: a message claimed by YLRepro or YLKarteTracker returns at once and
        // never reaches the later branches.
        if (YLRepro.isReproPush(this, data)) {
            return
        }

        // Repro のプッシュでない場合は KARTE で処理する
        if (YLKarteTracker.handleMessage(this, message)) {
            return
        }

        if (YLMarketingCloud.isMarketingCloudPush(message)) {
            YLMarketingCloud.handleMessage(message)
        } else if (contentAvailable == "1") {
            notifier.notifyGCMSilent(requestCacheObservable)
        } else if (!pcode.isNullOrEmpty()) {
            if (imageUrl.isNullOrEmpty()) {
                notifier.notifyGCMMessage(pcode, messageText)
            } else {
                var bitmap: Bitmap? = null
                try {
                    // get() blocks until Glide has loaded the image. Any failure leaves bitmap
                    // null, so the notification is still posted, only without the picture.
                    bitmap = Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get()
                } catch (e: Exception) {

                }
                notifier.notifyGCMMessage(pcode, messageText, bitmap)
            }
        }
    }

    companion object
}
