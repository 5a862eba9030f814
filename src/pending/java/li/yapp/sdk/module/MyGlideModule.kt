/*
 * Configures Glide for the whole app: applyOptions sets ARGB_8888 as the default decode format and
 * stores an OkHttpClient from the Hilt entry point in a field, and registerComponents then hands
 * that client to OkHttpUrlLoader.Factory for GlideUrl to InputStream loading. That field is the
 * only state the two overrides share, so registration depends on applyOptions having run first.
 */
package li.yapp.sdk.module

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import dagger.hilt.EntryPoints

import java.io.InputStream

import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.di.ApplicationEntryPoint

import okhttp3.OkHttpClient

/**
 * Application全体のGlide設定をカスタマイズします
 *
 * 現状、カスタマイズするのはデフォルトの画像URI読み込みを差し替え、
 * [ApplicationEntryPoint] から取得した [OkHttpClient] を用いることです。
 */
class MyGlideModule : AppGlideModule() {

    /**
     * Stays null when YLApplication.getApplication() returns null, and then registerComponents
     * registers nothing and Glide keeps its own URL loading.
     */
    @JvmField
    var okHttpClient: OkHttpClient? = null

    override fun applyOptions(
            context: Context, builder: GlideBuilder) {

        // デフォルトでARGB_8888として画像をデコードする
        builder.setDefaultRequestOptions(
                RequestOptions().format(
                        DecodeFormat.PREFER_ARGB_8888)
        )

        // DI
        YLApplication.getApplication()?.let {
            okHttpClient = EntryPoints.get(
                    it.applicationContext,
                    ApplicationEntryPoint::class.java
            ).okHttpClient()
        }
    }

    override fun registerComponents(
            context: Context, glide: Glide,
            registry: Registry) {

        okHttpClient?.let {
            registry
                    .modelLoaderRegistry
                    .c(GlideUrl::class.java,
                    InputStream::class.java,
                    OkHttpUrlLoader.Factory(it))
        }
    }

    /**
     * マニフェストからのGlideModuleの読み込みを無効化します
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
