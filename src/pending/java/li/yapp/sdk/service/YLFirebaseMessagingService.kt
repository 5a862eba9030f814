/*
 * Android FCM service that routes each incoming push to the first handler that claims it and
 * passes new tokens to each integration. Checks run in a fixed order: Repro, Karte, Marketing
 * Cloud, silent control push, then a default notification. Each match returns, so a message is
 * handled at most once. A message that matches none and has no id shows nothing.
 */
package li.yapp.sdk.service

import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.support.YLFirebase
import li.yapp.sdk.support.YLKarteTracker
import li.yapp.sdk.support.YLMarketingCloud
import li.yapp.sdk.support.YLRepro

/**
 * YLFirebaseMessagingService
 *
 * クラス群を利用して、メッセージを通知する
 */

@AndroidEntryPoint
class YLFirebaseMessagingService : Hilt_YLFirebaseMessagingService() {

    companion object

    @Inject
    lateinit var notifier: YLNotifier

    @Inject
    lateinit var requestCacheObservable: RequestCacheObservable

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val data = message.data
        // Originalの提供するデータ
        val text = data["message"]
        val targetId = data["id"]
        val imageUrl = data["image-url"]
        // YappSDKの提供するデータ
        val available = data["content-available"]

        // ----- 以下、各分岐チェック
        // Repro用のPUSHを判別
        if (YLRepro.isReproPush(this, data)) {
            return
        }

        // カルテ用のPUSHを判別
        if (YLKarteTracker.handleMessage(this, message)) {
            return
        }

        // マーケティングクラウドからのPUSHを判別
        if (YLMarketingCloud.isMarketingCloudPush(message)) {
            YLMarketingCloud.handleMessage(message)
            return
        }

        // PUSH制御用のPUSHを判別
        if (available == "1") {
            // content-available equal to "1" marks a silent push. It goes to notifyGCMSilent with
            // the shared RequestCacheObservable instead of showing the message text.
            notifier.notifyGCMSilent(requestCacheObservable)
            return
        }

        // DefaultのPUSHを判別
        if (targetId?.isNotEmpty() == true) {
            if (imageUrl.isNullOrEmpty()) {
                notifier.notifyGCMMessage(targetId, text)
            } else {
                // Glide's submit().get() blocks this thread until the image loads. Any failure
                // gives a null bitmap, so the notification is still posted, just without the
                // image.
                val bitmap: Bitmap? = try {
                    Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    null
                }
                notifier.notifyGCMMessage(targetId, text, bitmap)
            }
            return
        }
    }

    /**
     * 新しいTokenを送信
     *
     * @param token Token
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // YLFirebase does not receive the token value; it gets the service and the request helper,
        // while Repro and Karte get the token directly.
        YLFirebase.sendToken(this, requestCacheObservable)
        YLRepro.setRegistrationID(token)
        YLKarteTracker.registerFCMToken(token)
        YLMarketingCloud.onNewToken()
    }

}
