package li.yapp.sdk.features.catalog.presentation.viewmodel

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.YLEntry

/**
 * The product detail toolbar's part (ToolbarProductDetailBinding): its colour, share, which hands
 * the product's title and link to another app, and info, which shows or hides the product's details.
 */
class YLProductDetailViewModel(application: Application) : AndroidViewModel(application) {
    var toolbarBackground: Int = ContextCompat.getColor(application, R.color.navigation_bar_background)
    /** The product shown. */
    var entry: YLEntry? = null
    val infoShown = MutableLiveData(false)

    fun onClickShare() {
        val entry = entry ?: return
        val href = entry.link.firstOrNull()?.href ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${entry.title} $href")
        getApplication<Application>().startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun onClickInfo() = infoShown.setValue(infoShown.value != true)
}
