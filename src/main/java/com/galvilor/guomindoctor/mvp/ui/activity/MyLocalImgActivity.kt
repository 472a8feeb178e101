/*
 * Shows a grid of the device's JPEG, GIF, PNG and BMP images and lets the user pick up to a limit
 * of them, then returns the picks to the caller. Once both storage permissions are granted, a
 * CursorLoader queries MediaStore, and onLoadFinished turns the rows into mLocalDatas for the grid
 * adapter. Taps go through setItemCheckState, and the cancel icon in the selected strip goes
 * through removeSelectItem. Both methods must keep currentSelectNums, mSelectDatas, each item's
 * isChecked and isEnable flags, and the upload label in step. The upload button returns the
 * selection with RESULT_CODE_SELECT_OK.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.base.BaseActivity
import com.common.base.CustomDialog
import com.common.util.DensityUtils
import com.common.util.GlideUtil
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.bean.Media
import com.galvilor.guomindoctor.utils.DisplayUtil
import com.galvilor.guomindoctor.utils.ToastUtil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description: 本地图片选取列表
 */
class MyLocalImgActivity : BaseActivity(), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Grid adapter built once in initLocalContain; it shares the mLocalDatas list and does not
     * hold a copy of it.
     */
    private var mLocalAdapter: BaseQuickAdapter<Media.MediaItem, BaseViewHolder>? = null
    /**
     * Horizontal strip of the chosen images, backed by mSelectDatas.
     */
    private var mSelectAdapter: BaseQuickAdapter<Media.MediaItem, BaseViewHolder>? = null
    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so the loops below can call remove while
     * iterating without a ConcurrentModificationException.
     */
    private var mLocalDatas: CopyOnWriteArrayList<Media.MediaItem> = CopyOnWriteArrayList()
    private var mSelectDatas: CopyOnWriteArrayList<Media.MediaItem> = CopyOnWriteArrayList()
    /**
     * Default cap is 10 and can be replaced by the "current_max_limit" intent extra in initView.
     */
    private var currentMaxLimit = 10
    /**
     * Drives the limit checks, which items are enabled, and the upload button label and colour.
     */
    private var currentSelectNums = 0 //当前选中的数量
    /**
     * Lets onLoadFinished skip a cursor it has already turned into items, compared with ==.
     */
    private var lastCursor: Cursor? = null

    companion object {
        /**
         * Its value is an ArrayList of Media.MediaItem placed in the result intent.
         */
        const val EXTRA_PARAM_SELECT_MEDIA_ITEMS = "select_datas"//选中的图片列表key
        const val RESULT_CODE_SELECT_OK = 1004
        /**
         * Works out to 7864320.0 bytes, a Double, so item.size is widened before the comparison in
         * setItemCheckState.
         */
        const val MAX_UPLOAD_SIZE = 7.5 * 1024 * 1024 //上传图片最大的大小

        private const val REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 1001
        private const val _ID = MediaStore.Files.FileColumns._ID
        private const val DATA = MediaStore.Files.FileColumns.DATA
        private const val DISPLAY_NAME = MediaStore.Files.FileColumns.DISPLAY_NAME
        private const val MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE
        private const val SIZE = MediaStore.Files.FileColumns.SIZE
        private const val DATA_ADDED = MediaStore.Files.FileColumns.DATE_ADDED
        /**
         * Used as a plain column name and not as a MediaStore constant.
         */
        private const val BUCKET_DISPLAY_NAME = "bucket_display_name"

        /**
         * Projection for the query; onLoadFinished reads each column back by name through
         * getColumnIndex.
         */
        private val COLUMNS_NAME = arrayOf(_ID, DATA, DISPLAY_NAME, MIME_TYPE, SIZE, DATA_ADDED, BUCKET_DISPLAY_NAME)
        /**
         * Each type becomes one "=?" placeholder in onCreateLoader, bound in this order.
         */
        private val MIME_TYPES = arrayOf("image/jpeg", "image/gif", "image/png", "image/x-ms-bmp")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_local_img
    }

    override fun initView() {
        currentMaxLimit = intent.getIntExtra("current_max_limit", currentMaxLimit)
        val view = findViewById<View>(R.id.view_status)
        val layoutParams = view.layoutParams
        layoutParams?.height = DensityUtils.getStatusBarHeight()
        // If permission is already granted, loading starts here; otherwise it waits for
        // onRequestPermissionsResult.
        checkStoragePermission()

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_upload).setOnClickListener {
            // mSelectDatas is never null, so this only checks for an empty selection.
            if (mSelectDatas.isNullOrEmpty()) {
                ToastUtil.getInstance().showToast("请选择需要上传的图片。")
                return@setOnClickListener
            }
            val intent = Intent()
            // Copies the list into an ArrayList so the extra holds the selection as it is at this
            // moment.
            intent.putExtra(EXTRA_PARAM_SELECT_MEDIA_ITEMS, ArrayList(mSelectDatas));
            setResult(RESULT_CODE_SELECT_OK, intent)
            finish()
        }
    }

    /**
     * Loading starts only when both READ and WRITE external storage permissions are granted.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
        ) {// 已经获得了权限
            startLoader()
        } else {
            // 没有获得权限，申请权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {

                // Both branches make the same request for both permissions under code 1001.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_READ_EXTERNAL_STORAGE_PERMISSION
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    REQUEST_READ_EXTERNAL_STORAGE_PERMISSION
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Both results must be granted; if either is denied, the loader never starts and the
            // grid stays empty.
            REQUEST_READ_EXTERNAL_STORAGE_PERMISSION -> if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLoader()
            }
        }

    }

    override fun initData() {
        initLocalContain()
        initSelectContain()
    }

    private fun initLocalContain() {
        // Four fixed columns; the item decoration below relies on this count.
        findViewById<RecyclerView>(R.id.rv_contain).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_contain).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                // Column from the adapter position, for example position 6 gives 6 % 4 = 2, the
                // third column.
                val index = parent.getChildAdapterPosition(view) % 4
                when (index) {
                    0 -> {
                        // Left plus right insets add up to 3 dp in every column (0+3, 1+2, 2+1,
                        // 3+0), so cells stay equal in width with 4 dp below each row.
                        outRect.set(0, 0, DisplayUtil.dip2px(mContext, 3f), DisplayUtil.dip2px(mContext, 4f))
                    }
                    1 -> {
                        outRect.set(
                            DisplayUtil.dip2px(mContext, 1f),
                            0,
                            DisplayUtil.dip2px(mContext, 2f),
                            DisplayUtil.dip2px(mContext, 4f)
                        )
                    }
                    2 -> {
                        outRect.set(
                            DisplayUtil.dip2px(mContext, 2f),
                            0,
                            DisplayUtil.dip2px(mContext, 1f),
                            DisplayUtil.dip2px(mContext, 4f)
                        )
                    }
                    else -> {
                        outRect.set(
                            DisplayUtil.dip2px(mContext, 3f),
                            0,
                            0,
                            DisplayUtil.dip2px(mContext, 4f)
                        )
                    }
                }
            }
        })
        // On a repeat call, only the data is rebound and the existing adapter is kept.
        if (mLocalAdapter != null) {
            mLocalAdapter?.setNewData(mLocalDatas)
            return
        }

        mLocalAdapter = object :
            BaseQuickAdapter<Media.MediaItem, BaseViewHolder>(R.layout.item_my_local_img, mLocalDatas) {
            override fun convert(helper: BaseViewHolder, item: Media.MediaItem?) {
                GlideUtil.load(mContext, item?.data, helper.getView<ImageView>(R.id.iv_local_img))
                val cbSelect = helper.getView<CheckBox>(R.id.cb_select)
                cbSelect.isChecked = item?.isChecked ?: false
                // The view_bg overlay is shown when the item is disabled, which marks it as not
                // selectable.
                helper.setGone(R.id.view_bg, !(item?.isEnable ?: false))
                // The image and the checkbox both go through setItemCheckState, which sets the
                // checkbox state itself after the click.
                helper.getView<ImageView>(R.id.iv_local_img).setOnClickListener {
                    setItemCheckState(item, helper.getView(R.id.cb_select))
                }
                helper.getView<CheckBox>(R.id.cb_select).setOnClickListener {
                    setItemCheckState(item, helper.getView(R.id.cb_select))
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_contain).adapter = mLocalAdapter
    }

    /**
     * Rejects oversized images and new picks beyond the limit, toggles the item, updates
     * mSelectDatas, and refreshes the grid's enabled states when the count crosses the limit
     * boundary.
     */
    private fun setItemCheckState(item: Media.MediaItem?, cbSelect: CheckBox) {
        if (item == null) return

        // An oversized image is disabled and unchecked, and the method returns before the counter
        // changes.
        if (item.size > MAX_UPLOAD_SIZE) {//图片大小限制
            cbSelect.isChecked = false
            item.isChecked = false
            item.isEnable = false
            ToastUtil.getInstance().showToast("图片上传最大7.5M")
            return
        }

        // At the limit, only an already checked item may be toggled, which here means deselected;
        // any other tap is refused and a dialog is shown.
        if (currentSelectNums == currentMaxLimit && !item.isChecked) {//真到最大选择数
            cbSelect.isChecked = false
            item.isChecked = false
            item.isEnable = false
            showMaxSelectDialog()
            return
        }


        // Deselect removes the item from mSelectDatas when an entry with the same file path is
        // found.
        if (item.isChecked) { //取消选择
            item.isChecked = false
            cbSelect.isChecked = false
            currentSelectNums--
            for (item1 in mSelectDatas) {
                if (item1.data == item.data) {
                    mSelectDatas.remove(item)
                }
            }
        } else { //选中
            item.isChecked = true
            cbSelect.isChecked = true
            currentSelectNums++
            if (!mSelectDatas.isNullOrEmpty()) {
                var isHas = false
                for (item1 in mSelectDatas) {
                    if (item1.data == item.data) {
                        isHas = true
                    }
                }
                if (!isHas) {
                    mSelectDatas.add(item)
                }
            } else {
                mSelectDatas.add(item)
            }
        }

        // Rebinds the strip to the same mSelectDatas list.
        mSelectAdapter?.setNewData(mSelectDatas)


        // On reaching the limit, only checked items stay enabled. For example, with a limit of 10,
        // the 10th pick greys out every other cell.
        if (currentSelectNums == currentMaxLimit) {
            for (item1 in mLocalDatas) {
                item1.isEnable = item1.isChecked
            }
            mLocalAdapter?.setNewData(mLocalDatas)
        }
        // Dropping back to one below the limit (9 of 10) enables all cells again.
        if (currentSelectNums == currentMaxLimit - 1) {
            for (item1 in mLocalDatas) {
                item1.isEnable = true
            }
            mLocalAdapter?.setNewData(mLocalDatas)
        }

        // The label shows the count, and the background is grey when the count is zero and green
        // otherwise.
        findViewById<TextView>(R.id.tv_upload).text = "上传($currentSelectNums)"
        findViewById<TextView>(R.id.tv_upload)
            .setBackgroundResource(if (currentSelectNums == 0) R.drawable.bg_4_dddddd else R.drawable.bg_4_2aa871)
    }

    /**
     * 选择图片已经是最大数量了
     */
    private fun showMaxSelectDialog() {
        // Modal dialog with one button; it cannot be cancelled by tapping outside and closes only
        // through its button.
        CustomDialog.Builder()
            .setCancelable(false)
            .setTitle("温馨提示")
            .setNeedOneBn(true)
            .setContent("最多只能选择" + currentMaxLimit + "张")
            .setPositiveButtonText("我知道了",
                object : CustomDialog.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }
                })
            .show(supportFragmentManager)
    }

    private fun initSelectContain() {
        findViewById<RecyclerView>(R.id.rv_select_contain).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_select_contain).addItemDecoration(
            object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // 5 dp gap to the right of each selected thumbnail.
                    outRect.set(0, 0, DisplayUtil.dip2px(mContext, 5f), 0)
                }
            }
        )
        if (mSelectAdapter != null) {
            mSelectAdapter?.setNewData(mSelectDatas)
            return
        }

        mSelectAdapter = object :
            BaseQuickAdapter<Media.MediaItem, BaseViewHolder>(R.layout.item_select_img, mSelectDatas) {
            override fun convert(helper: BaseViewHolder, item: Media.MediaItem?) {
                GlideUtil.load(mContext, item?.data, helper.getView<ImageView>(R.id.iv_select_img))
                helper.getView<ImageView>(R.id.iv_img_cancel).setOnClickListener {
                    removeSelectItem(item)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_select_contain).adapter = mSelectAdapter
    }

    /**
     * Undoes a selection made from the strip: it lowers the count, drops strip entries with the
     * same path, unchecks the matching grid item and refreshes both lists.
     */
    private fun removeSelectItem(item: Media.MediaItem?) {
        if (item == null) return

        currentSelectNums--

        for (item1 in mSelectDatas) {
            if (item1.data == item.data) {
                mSelectDatas.remove(item1)
            }
        }

        for (item1 in mLocalDatas) {
            if (item1.data == item.data) {
                item1.isChecked = false
            }
            // Every grid item is enabled here, whether or not it matched.
            item1.isEnable = true

        }


        mSelectAdapter?.setNewData(mSelectDatas)
        mLocalAdapter?.setNewData(mLocalDatas)

        findViewById<TextView>(R.id.tv_upload).text = "上传($currentSelectNums)"
        findViewById<TextView>(R.id.tv_upload)
            .setBackgroundResource(if (currentSelectNums == 0) R.drawable.bg_4_dddddd else R.drawable.bg_4_2aa871)


    }


    private fun startLoader() {
        // Loader id 0; if a loader with that id already exists, initLoader reuses it and its last
        // cursor is delivered again.
        LoaderManager.getInstance(this).initLoader(0, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Builds "mime_type=? or mime_type=? or mime_type=? or mime_type=?": four clauses joined
        // by three " or ".
        val selection = StringBuilder()
        for (i in MIME_TYPES.indices) {
            selection.append(MIME_TYPE + "=?")
            if (i < MIME_TYPES.size - 1) {
                selection.append(" or ")
            }
        }
        val selectionArgs = MIME_TYPES
        val selectionStatement = selection.toString()
        // Queries the external Files table with the fixed projection, newest first by date added.
        return CursorLoader(
            this,
            MediaStore.Files.getContentUri("external"), COLUMNS_NAME, selectionStatement, selectionArgs, "$DATA_ADDED DESC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A repeated delivery of the same cursor keeps the current items. A new cursor rebuilds
        // them; already selected images keep their selected item.
        if (lastCursor == data) {
            return
        }
        lastCursor = data
        mLocalDatas.clear()
        // A null or empty cursor leaves mLocalDatas empty.
        if (data != null && data.count > 0 && data.moveToFirst()) {
            do {
                val id = data.getString(data.getColumnIndex(_ID))
                val imagePath = data.getString(data.getColumnIndex(DATA))
                val name = data.getString(data.getColumnIndex(DISPLAY_NAME))
                val mimeType = data.getString(data.getColumnIndex(MIME_TYPE))
                val bucketName = data.getString(data.getColumnIndex(BUCKET_DISPLAY_NAME));
                val size = data.getLong(data.getColumnIndex(SIZE))
                val dateAdded = data.getLong(data.getColumnIndex(DATA_ADDED))
                val imageFile = File(imagePath)
                // 跳过大小为0、文件不存在或没有名称的记录
                if (size == 0L || !imageFile.exists() || name == null) {
                    continue
                }
                // An image that is already selected keeps its selected item, so its check mark stays.
                val selectedItem = mSelectDatas.firstOrNull { it.data == imagePath }
                if (selectedItem != null) {
                    mLocalDatas.add(selectedItem)
                    continue
                }

                // Every other row becomes a new item filled from the cursor columns.
                val item = Media.MediaItem()
                item.id = id
                item.data = imagePath
                item.displayName = name
                item.mimeType = mimeType
                item.bucketDisplayName = bucketName
                item.size = size
                item.dateAdded = dateAdded

                mLocalDatas.add(item)
            } while (data.moveToNext())
        }
        // Rebinds the grid to the rebuilt list.
        mLocalAdapter?.setNewData(mLocalDatas)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The loader's data is no longer valid, so the grid list is emptied and the adapter gets
        // no data.
        mLocalDatas.clear()
        mLocalAdapter?.setNewData(null)
    }

    override fun onDestroy() {
        // Drops the cursor reference and destroys loader 0 before the base class tears down.
        lastCursor = null
        LoaderManager.getInstance(this).destroyLoader(0)
        super.onDestroy()
    }

}
