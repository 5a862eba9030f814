/*
 * Shows a list menu dialog that offers sharing to other apps and, when image sharing is enabled,
 * saving the image to the device's pictures. newInstance packs the six inputs into the arguments
 * Bundle, and onCreateDialog reads them back into the private fields, builds the item list and a
 * ListView backed by the nested adapter, and routes each tap to onShareItemSelected. That method
 * loads the image with Glide where needed, writes JPEG copies, opens a chooser or shows a notice,
 * and then reports the choice to listener. onRequestPermissionsResult replays pendingAction after
 * a grant for request code 10.
 */
package li.yapp.sdk.core.presentation.view.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.io.use

import li.yapp.sdk.R
import li.yapp.sdk.core.util.UriUtil
import li.yapp.sdk.core.util.YLFileUtil
import li.yapp.sdk.databinding.CellShareMenuBinding
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.YLShareItem
import li.yapp.sdk.support.YLGlideSupport

/**
 * 画像のシェア、カメラロールへの画像保存をするメニューダイアログです。
 */
class YLShareMenuDialog : DialogFragment() {

    /**
     * アイテムをクリックされたときのコールバック
     */
    interface OnShareItemClickListener {
        /**
         * アイテムをクリックされたときの処理
         * @param category カテゴリ
         * @param title タイトル
         */
        fun onItemClick(category: String, title: String)
    }

    /**
     * These keys are shared by newInstance and onCreateDialog, so renaming one without the other
     * makes the dialog read its defaults.
     */
    companion object {
        /** シェア画像 有り無し */
        const val ARGS_CAN_IMAGE_SHARE = "ARGS_CAN_IMAGE_SHARE"
        /** タイトル */
        const val ARGS_TITLE = "ARGS_TITLE"
        /** ID */
        const val ARGS_ID = "ARGS_ID"
        /** 画像のURL */
        const val ARGS_IMAGE_URL_STRING = "ARGS_IMAGE_URL_STRING"
        /** タイプ */
        const val ARGS_MIME_TYPE = "ARGS_MIME_TYPE"
        /** SHAREのURL */
        const val ARGS_SHARE_URL_STRING = "ARGS_SHARE_URL_STRING"
        /** フラグメントタグ */
        const val SHARE_MENU_DIALOG_TAG = "SHARE_MENU_DIALOG_TAG"

        /**
         * [YLShareMenuDialog]のインスタンスを作成します
         * @param canImageShare 画像シェアをするか
         * @param title タイトル
         * @param id ID
         * @param imageUrlString 画像のURL
         * @param mimeType タイプ
         * @param shareUrlString SHAREのURL
         */
        @JvmStatic
        fun newInstance(
            canImageShare: Boolean,
            title: String?,
            id: String?,
            imageUrlString: String?,
            mimeType: String?,
            shareUrlString: String?
        ): YLShareMenuDialog {
            // Null strings are stored as null, and getString with a default then returns "" for
            // them, so the fields read in onCreateDialog never hold null.
            val args = Bundle().apply {
                putBoolean(ARGS_CAN_IMAGE_SHARE, canImageShare)
                putString(ARGS_TITLE, title)
                putString(ARGS_ID, id)
                putString(ARGS_IMAGE_URL_STRING, imageUrlString)
                putString(ARGS_MIME_TYPE, mimeType)
                putString(ARGS_SHARE_URL_STRING, shareUrlString)
            }
            // The values travel in arguments, which the fragment keeps when it is re-created, so
            // nothing is passed through a constructor.
            return YLShareMenuDialog().apply { arguments = args }
        }
    }

    /** アイテムクリックのコールバック */
    var listener: OnShareItemClickListener? = null

    /** パーミッション */
    internal val permissions = listOf(YLPermissionHelper.Permission.WRITE_EXTERNAL_STORAGE)

    /** 画像共有の有無 */
    private var canImageShare = false

    /** Title */
    private var title = ""

    /** ID */
    private var id = ""

    /** 画像 URL */
    private var imageUrlString = ""

    /** タイプ */
    private var mimeType = ""

    /** シェアするURL */
    private var shareUrlString = ""

    /** シェアリソース */
    internal var items = ArrayList<YLShareItem>()

    /** 処理待ち */
    internal var pendingAction: String? = null

    /**
     * 壁紙保存のお知らせ表示
     * @param context コンテキスト
     * @param imageLocation ロケーション
     */
    private fun showWallPaperAlert(
        context: Context,
        imageLocation: String?
    ) = AlertDialog.Builder(context).run {
        setTitle(context.getString(R.string.notification))

        // A null location chooses the not-saved message and a non-null one is placed into the
        // saved message.
        if (imageLocation != null) {
            setMessage(context.getString(R.string.image_saved, imageLocation))
        } else {
            setMessage(context.getString(R.string.image_not_saved))
        }

        setPositiveButton(context.getString(R.string.close), null)
        // The notice cannot be cancelled, so it closes only through the close button.
        setCancelable(false)
        create()
    }.show()

    /**
     * シェアするテキスト
     * @return テキスト
     */
    private fun getShareText() = if (shareUrlString.isEmpty()) title else title + "\n" + shareUrlString

    /**
     * メニュータイトルによって処理わけ、外部アプリへのシェアやカメラロールへの画像保存
     * @param shareItem 選択したメニューのタイトル
     * @param activity アクティビティ
     */
    internal fun onShareItemSelected(shareItem: String, activity: FragmentActivity) {
        // The tapped title is compared against localized strings, so a title that matches neither
        // does nothing here but still reaches the listener call below.
        when {
            shareItem == activity.getString(R.string.share_menu_other_app) -> {
                val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }
                // The image is shared only when both the flag and the URL are set; otherwise a
                // text share runs only if shareUrlString is non-empty, and with both empty no
                // chooser opens.
                if (canImageShare && imageUrlString.isNotEmpty()) {
                    /* url先の画像を読み込み、shareする */
                    YLGlideSupport
                        .with(activity)
                        .load(imageUrlString, object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {}

                            // This runs later, once Glide delivers the bitmap, and uses the
                            // captured activity rather than the dialog.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                try {
                                    // The name comes from the URL's last path segment, so a path
                                    // ending in /b/photo.jpg with a query gives photo.jpg;
                                    // File.name strips any separators left after decoding, and an
                                    // empty, "." or ".." result falls back to the default name.
                                    val fileName = Uri.parse(imageUrlString).lastPathSegment
                                        ?.let { File(it).name }
                                        ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
                                        ?: YLFileUtil.getDefaultImageFileName()
                                    // The callback receives a Uri and compresses the bitmap into
                                    // it at JPEG quality 100; if no stream is opened, the write is
                                    // skipped.
                                    UriUtil.createPicturesFile(activity, fileName, "image/jpeg") { fileUri ->
                                        activity.contentResolver.openOutputStream(fileUri, "w")?.use { os ->
                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                        }
                                    }
                                    /* BitmapをCacheに保存する */
                                    val directory = File(activity.cacheDir, "images")
                                    // A second copy goes to cacheDir/images under the same name
                                    // and overwrites an earlier file of that name; only this copy
                                    // is handed to the receiving app.
                                    val file = File(directory, fileName)
                                    if (!directory.exists()) {
                                        // The folder must exist before FileOutputStream opens the
                                        // file, or the open throws.
                                        directory.mkdirs()
                                    }
                                    FileOutputStream(file).use { os ->
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                    }
                                    // The authority must match a FileProvider declared by the app,
                                    // and the cache images folder must fall under its configured
                                    // paths.
                                    val contentUri: Uri = FileProvider.getUriForFile(
                                        activity,
                                        activity.getString(R.string.fileProvider_authorities),
                                        file
                                    )

                                    // The type is replaced by mimeType from the arguments, and the
                                    // read grant lets the chosen app open the content Uri.
                                    intent.apply {
                                        putExtra(Intent.EXTRA_TEXT, getShareText())
                                        type = mimeType
                                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        putExtra(Intent.EXTRA_STREAM, contentUri)
                                    }
                                    activity.startActivity(Intent.createChooser(
                                        intent,
                                        activity.getString(R.string.share_menu_title)
                                    ))
                                } catch (ex: IOException) {
                                    // Only an IOException from the writes is caught here, and it
                                    // ends in a toast with no chooser.
                                    Toast.makeText(activity, R.string.no_data_found, Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                } else if (shareUrlString.isNotEmpty()) {
                    // This is the text-only path, with the type left as text/plain.
                    intent.putExtra(Intent.EXTRA_TEXT, getShareText())
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_menu_title)))
                }
            }
            // This entry is added to the menu only when canImageShare is true, and it saves
            // without sharing.
            shareItem == activity.getString(R.string.share_menu_camera) -> YLGlideSupport
                .with(activity)
                .load(imageUrlString, object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Saved images always use the default name, unlike the share path.
                        val fileName = YLFileUtil.getDefaultImageFileName()
                        UriUtil.createPicturesFile(activity, fileName, "image/jpeg") { fileUri ->
                            activity.contentResolver.openOutputStream(fileUri, "w")?.use { os ->
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, os)
                            }
                            // A non-null Uri string is passed, so the saved message is always
                            // chosen from here.
                            showWallPaperAlert(activity, fileUri.toString())
                        }
                    }
                })
        }
        // The listener is called right away, before any Glide load finishes; category falls back
        // from title to id to image URL to "", so an empty title with id "42" gives "42".
        listener?.onItemClick(
            category = when {
                title.isNotEmpty() -> title
                id.isNotEmpty() -> id
                imageUrlString.isNotEmpty() -> imageUrlString
                else -> ""
            },
            title = shareItem
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            // Missing keys give false or "", which leaves only the share entry and a title-only
            // share text.
            canImageShare = it.getBoolean(ARGS_CAN_IMAGE_SHARE, false)
            title = it.getString(ARGS_TITLE, "")
            id = it.getString(ARGS_ID, "")
            imageUrlString = it.getString(ARGS_IMAGE_URL_STRING, "")
            mimeType = it.getString(ARGS_MIME_TYPE, "")
            shareUrlString = it.getString(ARGS_SHARE_URL_STRING, "")
        }

        /*
         * ダイアログ生成
         * setTitleメソッドでダイアログにタイトルを表示可
         */
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setTitle(getString(R.string.share_menu_title))

        // The ListView is created even when context is null, in which case it stays without an
        // adapter and the dialog shows an empty list.
        val listView = ListView(context)

        // The click handler casts context to FragmentActivity, so the dialog must be hosted by
        // one.
        context?.let { context ->
            // リストビューの項目追加
            val adapter = YLShareMenuAdapter(context)

            // The list is rebuilt on each creation so positions stay aligned: position 0 is
            // sharing, and position 1 is saving only when canImageShare is true.
            items = ArrayList()
            items.add(YLShareItem(R.drawable.action_share, context.getString(R.string.share_menu_other_app)))
            if (canImageShare) {
                items.add(YLShareItem(R.drawable.action_camera, context.getString(R.string.share_menu_camera)))
            }
            adapter.setListItems(items)
            listView.adapter = adapter

            // リストアイテムのクリックリスナーの設定
            listView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    onShareItemSelected((items[position]).title, context as FragmentActivity)
                }
        }

        // Viewをbuilderにセット
        dialogBuilder.setView(listView)

        // The title comes from the builder and the menu from the ListView set as its view.
        return dialogBuilder.create()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results with request code 10 are handled here, and all others go to the superclass.
        if (requestCode == 10) {
            if (!YLPermissionHelper.isGranted(grantResults)) {
                // When the fragment is detached, this returns before pendingAction is cleared.
                val activity = activity ?: return
                PermissionDialogManager.showMessageDialog(
                    activity,
                    childFragmentManager,
                    getString(R.string.notification),
                    getString(R.string.not_found_storage_permission)
                )
            } else {
                // After a grant, the stored menu title is run again through the normal selection
                // path.
                activity?.let { activity ->
                    pendingAction?.let { pendingAction ->
                        onShareItemSelected(pendingAction, activity)
                    }
                }
            }
            // Clearing the pending action stops a later result from replaying the same action.
            pendingAction = null
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The adapter holds the list it is given, not a copy, so it shows the dialog's items in the
     * same order.
     */
    class YLShareMenuAdapter(context: Context): BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private var items = ArrayList<YLShareItem>()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): YLShareItem {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            // Positions double as ids, since the list has no other key.
            return position.toLong()
        }

        @SuppressLint("ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val item = getItem(position)

            val vh: CellShareMenuBinding
            // A new row is inflated only when no view is offered for reuse, and the binding kept
            // in the tag lets a reused row skip inflation.
            val view = if (convertView == null) {
                vh = CellShareMenuBinding.inflate(inflater, parent, false)
                vh.root.tag = vh
                vh.root
            } else {
                vh = convertView.tag as CellShareMenuBinding
                convertView
            }
            // The layout binding reads its fields from the item, so setting it updates the row's
            // icon and text.
            vh.item = item
            return view
        }

        fun setListItems(listItems: ArrayList<YLShareItem>) {
            // Items are replaced, not appended; the list view only picks up later changes if it is
            // told the data changed.
            items = listItems
        }
    }
}
