/*
 * Builds a navigation bar view from the application's config values and a list of right-hand
 * buttons. The constructor reads colours and the title and background image URLs from the
 * BaseApplication config, then fills `buttons` according to the activity type.
 * createContentNavigationBar inflates the layout into a container and calls draw. draw sets the
 * title text or title image and the background colour or image, then adds the buttons, folding
 * them into one menu button when more than two would show. Images arrive asynchronously through
 * Glide targets, so views can still change after draw returns.
 */
package li.yapp.sdk.core.presentation.util

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space

import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import li.yapp.sdk.BaseApplication
import li.yapp.sdk.R
import li.yapp.sdk.core.presentation.view.YLFragmentActivity
import li.yapp.sdk.core.presentation.view.YLFragmentBaseActivity
import li.yapp.sdk.core.presentation.view.YLMainActivity
import li.yapp.sdk.core.presentation.view.customview.YLLottieSwitchView
import li.yapp.sdk.core.util.YLAPIUtil
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.support.YLPreviewBar
import li.yapp.sdk.support.YLRakutenPointCard

/**
 * アプリの設定に従ってナビゲーションバーのタイトル・背景・ボタンを組み立てる。
 */
class YLNavigationBar(
    val activity: FragmentActivity,
    navigationButtonEntry: YLTabbarJSON.Entry?
) {
    companion object

    /**
     * Pixel sizes are read once at construction; getDimension returns float pixels and toInt
     * truncates them. The clickable size is used for the outer RelativeLayout and ICON_SIZE for
     * the image inside it.
     */
    private val ICON_CLICKABLE_SIZE =
        activity.resources.getDimension(R.dimen.navigation_bar_icon_clickable_size).toInt()
    private val ICON_SIZE =
        activity.resources.getDimension(R.dimen.navigation_bar_icon_size).toInt()
    private val LOTTIE_ICON_SIZE =
        activity.resources.getDimension(R.dimen.navigation_bar_lottie_icon_size).toInt()

    /**
     * Stays white unless the config holds a non-empty value. It is the default tint for image
     * buttons, the centre content title colour and the colour passed to the preview bar debug
     * button.
     */
    private var backItemTitleColor: Int = Color.WHITE

    /**
     * Filled in init and read on every draw call. The overflow dialog indexes it by the position
     * the user picks, so its order must match the dialog items.
     */
    val buttons = ArrayList<NavigationBarButtonBaseData>()

    open class NavigationBarButtonBaseData(
        //ボタンを押したときにナビゲーションが行う仕事をする
        val listener: View.OnClickListener? = null,
        val title: String = ""
    )

    /**
     * ボタンのデータ
     *
     * @param listener ボタンを押したときにナビゲーションが行う仕事をする。
     * 空の場合ボタンはどの仕事もせず、非動作
     * @param title ボタンのタイトル
     * @param imageUrl ナビゲーションボタンイメージをWebで取得して表示する。
     * @param imageId 表示する画像のリソースID。指定があれば imageUrl より優先する
     * @param shouldColorFilter 画像にカラーフィルター処理をするかどうかを指定する
     */
    class NavigationBarButtonData(
        listener: View.OnClickListener? = null,
        title: String = "",
        val imageUrl: String? = null,
        @DrawableRes
        val imageId: Int? = null,
        val shouldColorFilter: Boolean = true
    ) : NavigationBarButtonBaseData(listener, title)

    /**
     * createNavigationButton has no branch for this type, so these buttons must be built with
     * createNavigationLottieButton.
     */
    class NavigationBarLottieButtonData(
        listener: View.OnClickListener? = null,
        title: String = "",
        val onAnimation: String = "",
        val offAnimation: String = "",
        val showCircle: Boolean = false
    ) : NavigationBarButtonBaseData(listener, title)


    /**
     * A null value means not configured, and draw then leaves the matching views as the layout
     * defines them.
     */
    private var defaultTitle: String? = null
    private var titleColor: Int? = null
    private var titleShadowColor: Int? = null
    private var titleImageUrl: String? = null
    private var backgroundColor: Int? = null
    private var backgroundImageUrl: String? = null

    /**
     * When the application is not a BaseApplication, nothing is read and `buttons` stays empty.
     * Empty config strings are skipped, but Color.parseColor throws IllegalArgumentException on a
     * malformed colour, so a bad value aborts construction.
     */
    init {
        (activity.application as? BaseApplication)?.run {
            getConfig("navigationbar-back-item-title-color")?.let {
                if (it.isNotEmpty()) backItemTitleColor = Color.parseColor(it)
            }
            // Captured once here, so a later change to the activity title is not seen by draw.
            defaultTitle = activity.title.toString()
            getConfig("navigationbar-title-color")?.let {
                if (it.isNotEmpty()) titleColor = Color.parseColor(it)
            }
            getConfig("navigationbar-title-shadow-color")?.let {
                if (it.isNotEmpty()) titleShadowColor = Color.parseColor(it)
            }
            // Stored even when empty; draw treats empty the same as null.
            titleImageUrl = getConfig("navigationbar-title")
            getConfig("navigationbar-background-color")?.let {
                if (it.isNotEmpty()) backgroundColor = Color.parseColor(it)
            }
            backgroundImageUrl = getConfig("navigationbar-background")

            // The main activity gets the tab entry button first and then the point card button.
            // Any other YLFragmentBaseActivity gets a single close button.
            if (activity is YLMainActivity) {
                navigationButtonEntry?.let { entry ->
                    val iconPath = entry.content?.src?.let { BaseApplication.getIconPath(it) }
                    buttons.add(
                        NavigationBarButtonData(
                            View.OnClickListener {
                                YLContentActionHandler.invoke(
                                    activity,
                                    entry.content
                                )
                            },
                            entry.title ?: "",
                            iconPath,
                            shouldColorFilter = entry.content?.filterType != YLContent.Filter.NONE
                        )
                    )
                }

                if (YLRakutenPointCard.enabled) {
                    buttons.add(
                        NavigationBarButtonData(
                            View.OnClickListener {
                                YLYappliViewExecuter.jumpToPointCardPage(
                                    activity,
                                    true
                                )
                            },
                            "楽天ポイントカード",
                            YLAPIUtil.getAbsoluteUrl(activity, "static/2x/icon/icon_rakuten_point.png"),
                            shouldColorFilter = false
                        )
                    )
                }
            } else {
                // Uses a drawable resource, so createNavigationImageButton tints it with
                // backItemTitleColor by default.
                if (activity is YLFragmentBaseActivity) {
                    buttons.add(
                        NavigationBarButtonData(
                            View.OnClickListener { activity.onBackPressed() },
                            "close",
                            imageId = R.drawable.ic_close
                        )
                    )
                }
            }
        }
    }


    /**
     * ナビゲーションバーを作成する
     *
     * @param parentContainer ナビゲーションバーを加える先
     * @param leftContentButton 左側のスペースに入れるナビゲーションボタン
     * @param rightContentButton 右側のスペースに入れるナビゲーションボタン
     * @param mainNavigationBarBinding 背景を表示するときに非表示にするナビゲーションバーのデータバインディング
     */
    fun createContentNavigationBar(
        parentContainer: FrameLayout,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null,
        mainNavigationBarBinding: NavigationBarBinding? = null
    ): NavigationBarBinding {
        // Inflates with attachToRoot false and then adds the root manually, so the binding is
        // available and the root still joins parentContainer.
        val binding =
            DataBindingUtil.inflate<NavigationBarBinding>(
                activity.layoutInflater,
                R.layout.navigation_bar,
                parentContainer,
                false
            ).apply {
                parentContainer.addView(root)
            }
        // draw runs only on a non-null binding.
        binding?.let {
            draw(it, leftContentButton, rightContentButton, mainNavigationBarBinding)
        }
        return binding
    }

    /**
     * Only NavigationBarButtonData produces an image button. Every other subtype,
     * NavigationBarLottieButtonData included, gets an empty RelativeLayout with no listener.
     */
    fun createNavigationButton(data: NavigationBarButtonBaseData): RelativeLayout =
        when (data) {
            is NavigationBarButtonData -> {
                createNavigationImageButton(data)
            }
            else -> {
                RelativeLayout(activity)
            }
        }

    /**
     * Unlike the image button, the click listener goes on the Lottie view rather than the outer
     * layout. The circle is added first, so it is drawn beneath the animation.
     */
    fun createNavigationLottieButton(data: NavigationBarLottieButtonData): RelativeLayout {
        //アイコンを囲むRelativeLayoutを作成
        val relativeLayout = RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ICON_CLICKABLE_SIZE, ICON_CLICKABLE_SIZE)
            gravity = Gravity.CENTER
        }
        if (data.showCircle) {
            // 円のアイコンを追加
            relativeLayout.addView(ImageView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(LOTTIE_ICON_SIZE, LOTTIE_ICON_SIZE)
                setImageResource(R.drawable.ico_white_circle)
                scaleType = ImageView.ScaleType.FIT_XY
            })
        }
        // Lottieアイコンを追加
        relativeLayout.addView(YLLottieSwitchView(activity).apply {
            id = R.id.icon
            layoutParams = ViewGroup.LayoutParams(LOTTIE_ICON_SIZE, LOTTIE_ICON_SIZE)
            setLottieAnimationAssets(data.onAnimation, data.offAnimation)
            setOnClickListener(data.listener)
        })

        return relativeLayout
    }

    /**
     * 画像のナビゲーションボタンを作成する
     */
    fun createNavigationImageButton(
        data: NavigationBarButtonData,
        colorFilter: Int = backItemTitleColor
    ): RelativeLayout =
        //アイコンを囲むRelativeLayoutを作成
        RelativeLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ICON_CLICKABLE_SIZE, ICON_CLICKABLE_SIZE)
            gravity = Gravity.CENTER
            // The listener sits on the outer layout, so the whole clickable area reacts. A null
            // listener leaves it without a click handler.
            data.listener?.let { setOnClickListener(it) }
            // .jsonから読み込んだ画像を表示
            addView(
                //画像をImageViewに入れる
                ImageView(activity).apply {
                    id = R.id.icon
                }.also { imageView ->
                    imageView.layoutParams =
                        RelativeLayout.LayoutParams(ICON_SIZE, ICON_SIZE).also {
                            it.addRule(RelativeLayout.CENTER_IN_PARENT)
                        }
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER

                    // imageId wins over imageUrl. With neither, or with an empty URL, the
                    // ImageView stays blank.
                    when {
                        data.imageId != null -> {
                            IconUtil.setIconImage(imageView, data.imageId, colorFilter)
                        }
                        data.imageUrl != null && data.imageUrl.isNotEmpty() -> {
                            // The bitmap is delivered later. onLoadCleared does nothing, so the
                            // view keeps whatever bitmap it last received.
                            YLGlideSupport.with(activity)
                                .fitCenter(data.imageUrl, object : CustomTarget<Bitmap?>() {
                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap?>?
                                    ) {
                                        if (data.shouldColorFilter) {
                                            YLCustomView.customImageWithColorOverlay(
                                                imageView,
                                                resource,
                                                colorFilter
                                            )
                                        } else {
                                            imageView.setImageBitmap(resource)
                                        }
                                    }
                                })
                        }
                    }
                }
            )
        }

    /**
     * ナビゲーションバーにタイトル・背景・ボタンを反映する
     */
    fun draw(
        binding: NavigationBarBinding,
        leftContentButton: RelativeLayout? = null,
        rightContentButton: RelativeLayout? = null,
        mainNavigationBarBinding: NavigationBarBinding? = null
    ) {
        val titleText = binding.titleText
        val centerContentTItleText = binding.centerContentTitleText
        //タイトル文表記
        val navigationTitle = (activity as? YLFragmentActivity)?.navigationTitle ?: defaultTitle
        if (!navigationTitle.isNullOrEmpty()) {
            titleText.text = navigationTitle
            // Shadow radius 1 with a 1,1 offset, applied only when a shadow colour is configured.
            titleShadowColor?.let { titleText.setShadowLayer(1f, 1f, 1f, it) }
            titleText.visibility = View.VISIBLE
        } else {
            titleText.visibility = View.GONE
        }

        // Applied even when the title text ends up hidden.
        titleColor?.let {
            titleText.setTextColor(it)
        }

        centerContentTItleText.setTextColor(backItemTitleColor)

        //タイトル画像
        val titleImage: ImageView = binding.titleImage
        // A title image replaces the text: the text is hidden even when a title exists, and the
        // image view becomes visible before the bitmap arrives.
        if (!titleImageUrl.isNullOrEmpty()) {
            YLGlideSupport.with(activity).load(titleImageUrl!!, object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    //画像の密度が低い場合は引き上げる
                    if (DisplayMetrics.DENSITY_XXHIGH > resource.density) {
                        // With a BitmapDrawable the draw size is scaled by screen density over
                        // bitmap density. For example, a 300 px image marked 160 on a 480 dpi
                        // screen would draw 900 px wide; after this it draws 300 px wide.
                        resource.density = DisplayMetrics.DENSITY_XXHIGH
                    }
                    titleImage.setImageBitmap(resource)
                }
            })
            titleText.visibility = View.GONE
            titleImage.visibility = View.VISIBLE
        } else {
            titleImage.visibility = View.GONE
        }

        //バックグラウンド画像
        backgroundColor?.let {
            binding.backgroundColorLayout.setBackgroundColor(it)
        }
        val backgroundImage: ImageView = binding.backgroundImage
        if (!backgroundImageUrl.isNullOrEmpty()) {
            when {
                // Cropping needs the view's measured size. If the view is not measured yet,
                // loading waits for the first layout pass with a non-zero size, and the listener
                // then removes itself so the load runs once. A view that never gets a size never
                // loads.
                backgroundImage.measuredWidth > 0 && backgroundImage.measuredHeight > 0 -> {
                    loadBackgroundImage(binding, mainNavigationBarBinding)
                }
                else -> {
                    backgroundImage.viewTreeObserver
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (backgroundImage.measuredWidth > 0 &&
                                    backgroundImage.measuredHeight > 0
                                ) {
                                    loadBackgroundImage(binding, mainNavigationBarBinding)
                                    backgroundImage.viewTreeObserver
                                        .removeOnGlobalLayoutListener(this)
                                }
                            }
                        })
                }
            }
        } else {
            // With no background image, the colour layout shows at once and the main bar's
            // container is hidden.
            binding.backgroundColorLayout.visibility = View.VISIBLE
            mainNavigationBarBinding?.navigationBarContainer?.visibility = View.GONE
        }

        //右のボタンを更新
        val count = buttons.size + (rightContentButton?.run {
            1
        } ?: 0)
        // With no right-hand buttons at all, leftContentButton is not added either.
        if (count != 0) {
            if (count <= 2) {
                buttons.forEach {
                    addRightButton(binding, createNavigationButton(it))
                }
                rightContentButton?.let {
                    addRightButton(
                        binding,
                        it
                    )
                }
            } else {
                // ボタンが多い場合はまとめて選択できるボタンを置く
                addRightButton(
                    binding,
                    createNavigationButton(
                        NavigationBarButtonData(
                            View.OnClickListener { view ->
                                AlertDialog.Builder(activity)
                                    .setItems(buttons.map { it.title }.toTypedArray()) { _, which ->
                                        buttons[which].listener?.onClick(view)
                                    }
                                    .show()
                            },
                            imageId = R.drawable.ico_dot
                        )
                    )
                )
                rightContentButton?.let {
                    addRightButton(binding, it)
                }
            }
            leftContentButton?.let {
                binding.leftContainer.addView(it)
                binding.leftContainer.visibility = View.VISIBLE
            }
        }

        // Runs on every draw, whatever the button count.
        YLPreviewBar.settingDebugButton(activity, binding, backItemTitleColor)
    }

    private fun addRightButton(binding: NavigationBarBinding, button: RelativeLayout) =
        binding.rightContainer.run {
            // Inserting at index 0 puts each new button before the ones added earlier in the
            // container's child order.
            addView(button, 0)
            visibility = View.VISIBLE
        }

    fun getFirstNavigationButton(
        binding: NavigationBarBinding,
    ): RelativeLayout? = (binding.rightContainer.let {
        // Because of the index-0 inserts, the last child is the earliest added button, unless the
        // layout already holds a later child. getChildAt(-1) returns null for an empty container,
        // and the cast also gives null for a child that is not a RelativeLayout.
        it.getChildAt(it.childCount - 1)
    } as? RelativeLayout)

    fun getNavigationButtonSpace(
        binding: NavigationBarBinding,
    ): Space? = binding.rightContainer.findViewById(R.id.spacer)

    //ボタンの数に合わせてテキストのズレを調整する
    fun setCenterContentTitleText(binding: NavigationBarBinding, buttonCount: Int) {
        // Equal start and end margins keep the text centred. For example, with two buttons and an
        // ICON_SIZE of 72 px, each side gets 144 px. ICON_SIZE is used here, not the clickable
        // size.
        val buttonTotalWidth = ICON_SIZE * buttonCount

        // centerContentTitleTextのマージンを設定
        val centerContentTitleText = binding.centerContentTitleText
        // Throws ClassCastException if the layout gives the view anything other than margin layout
        // params.
        val layoutParams = centerContentTitleText.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.marginStart = buttonTotalWidth
        layoutParams.marginEnd = buttonTotalWidth

        // Reassigning the params makes the view lay itself out again with the new margins.
        centerContentTitleText.layoutParams = layoutParams
    }

    private fun loadBackgroundImage(
        binding: NavigationBarBinding,
        mainNavigationBarBinding: NavigationBarBinding?,
    ) {
        val backgroundImage = binding.backgroundImage
        // Called only after draw has checked that backgroundImageUrl is non-empty, so the non-null
        // assertion holds on that path.
        YLGlideSupport.with(activity).load(
            backgroundImageUrl!!,
            object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {}
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?,
                ) {
                    //ImageViewの縦横比に合わせて画像の下側を切り出す
                    val imageViewWidht = backgroundImage.measuredWidth.toDouble()
                    val imageViewHeight = backgroundImage.measuredHeight.toDouble()
                    val imageWidth = resource.width.toDouble()
                    val imageHeight = resource.height.toDouble()
                    if (imageViewWidht > 0.0 && imageViewHeight > 0.0 && imageWidth > 0.0 && imageHeight > 0.0) {
                        //表示する画像の高さ
                        val rsltHeight = (imageViewHeight * imageWidth / imageViewWidht).toInt()
                        val sourceHeight = imageHeight.toInt()
                        backgroundImage.setImageBitmap(
                            Bitmap.createBitmap(
                                resource,
                                0,
                                Math.max(sourceHeight - rsltHeight, 0),
                                imageWidth.toInt(),
                                Math.min(rsltHeight, sourceHeight)
                            )
                        )
                    } else {
                        // Any zero dimension skips the crop and shows the bitmap unchanged.
                        backgroundImage.setImageBitmap(resource)
                    }
                    // Success and failure both end the same way: the colour layout becomes visible
                    // and the main bar's container is hidden.
                    binding.backgroundColorLayout.visibility = View.VISIBLE
                    mainNavigationBarBinding?.navigationBarContainer?.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding.backgroundColorLayout.visibility = View.VISIBLE
                    mainNavigationBarBinding?.navigationBarContainer?.visibility = View.GONE
                }
            }
        )
    }
}
