package li.yapp.sdk.features.ar.presentation.view

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint

/**
 * The AR screen: shows [YLARCoreAugmentedImageFragment] with the link it was started for (the
 * router's extras "entry" and "link").
 */
@AndroidEntryPoint
class YLARCoreActivity : Hilt_YLARCoreActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = YLARCoreAugmentedImageFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
