/*
 * Sets up Glide for the whole app, decoding images as ARGB_8888 by default and loading GlideUrl
 * images through the OkHttpClient from the Hilt application entry point. applyOptions stores that
 * client in a field, and registerComponents reads the field to swap in an OkHttp-backed loader, so
 * it relies on applyOptions running first.
 */
package li.yapp.sdk.core.module

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import java.io.InputStream
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import dagger.hilt.android.EntryPointAccessors
import li.yapp.sdk.BaseApplication
import li.yapp.sdk.di.ApplicationEntryPoint
import okhttp3.OkHttpClient

@GlideModule
class MyGlideModule : AppGlideModule() {

    private var okHttpClient: OkHttpClient? = null

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder
            .setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))


        // With no application available the field stays null and Glide keeps its default network
        // loader.
        BaseApplication.getApplication()?.let { application ->
            val entryPoint = EntryPointAccessors.fromApplication(application, ApplicationEntryPoint::class.java)
            okHttpClient = entryPoint.okHttpClient()
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        okHttpClient?.let { okHttpClient ->
            val factory = OkHttpUrlLoader.Factory(okHttpClient)
            registry.replace(GlideUrl::class.java, InputStream::class.java, factory)
        }
    }

    /**
     * Turns off Glide's older search of the manifest for modules, since this annotated module is
     * found instead.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
