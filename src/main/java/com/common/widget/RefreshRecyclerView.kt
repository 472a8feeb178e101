/*
 * Turns an inflated SwipeRefreshLayout and RecyclerView into a paged list whose data comes from a
 * RefreshListener. The setters only store the adapter, layout manager, empty layout and load-more
 * flag; initRefresh reads them when it wires the RecyclerView, so they must be set before it runs.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it, and each then calls requestData.
 * The listener answers with refreshContain, which replaces or appends data and decides whether
 * more pages remain.
 */
package com.common.widget

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.State
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.common.bean.BaseBean
import com.common.util.NotNull
import com.xing.commonbase.R

open class RefreshRecyclerView : ConstraintLayout, SwipeRefreshLayout.OnRefreshListener {
    var refreshListener: RefreshListener? = null
    var recycler_view: GalvilorRecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Current page, starting at 1; onRefresh resets it and load-more advances it before
     * requestData is called.
     */
    var pageNo: Int = 1
    /**
     * Page length: a result shorter than this marks the end of the list in refreshContain.
     */
    val pageSize: Int = 20
    var loadMoreEnable: Boolean = true
    var mAdapter: BaseQuickAdapter<BaseBean,BaseViewHolder>? = null
    var mLayoutManager: LayoutManager? = null
    var emptyLayoutId: Int? = null
    /**
     * Bottom offset in pixels for the last item; any negative value falls back to the 12dp
     * spacing.
     */
    var bottomMargin : Int = -1

    constructor(context: Context) : super(context, null) {
        val root: View = LayoutInflater.from(context).inflate(getLayoutResId(),null,false)
        addView(root)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs,0){
        val root: View = LayoutInflater.from(context).inflate(getLayoutResId(),null,false)
        addView(root)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root: View = LayoutInflater.from(context).inflate(getLayoutResId(),null,false)
        addView(root)
        // initView looks up the child views, wires them and triggers the first load.
        initView()
    }

    open fun initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        recycler_view = findViewById(R.id.recycler_view)
        initRefresh()
        // Requests the first page as soon as wiring is done.
        onRefresh()
    }

    open fun getLayoutResId(): Int {
        return R.layout.refresh_recyclerview
    }

    fun setListener(listener: RefreshListener) {
        this.refreshListener = listener
    }

    public fun setLoadmoreEnable(enable: Boolean){
        loadMoreEnable = enable
    }


    fun setAdapter(adapter: Adapter<*>){
        // The cast is checked at runtime only against the class, so an adapter that is not a
        // BaseQuickAdapter throws here.
        mAdapter = adapter as BaseQuickAdapter<BaseBean, BaseViewHolder>
    }

    fun setLayoutManager(manager: LayoutManager){
        mLayoutManager = manager
    }

    fun setEmptyLayout(@LayoutRes layoutId: Int){
        emptyLayoutId = layoutId
    }

    fun initRefresh() {
        //初始化SwipeRefreshLayout
        swipeRefreshLayout?.setColorSchemeResources(
            R.color.color_25C5A4,
            R.color.color_00E69D)
        swipeRefreshLayout?.setSize(SwipeRefreshLayout.DEFAULT)
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout?.setProgressViewEndTarget(true, 100)
        swipeRefreshLayout?.setOnRefreshListener(this)
        // A layout manager stored earlier through setLayoutManager wins; otherwise a vertical
        // linear list is used.
        if (mLayoutManager == null){
            recycler_view?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        } else {
            recycler_view?.layoutManager = mLayoutManager
        }
        recycler_view?.adapter = mAdapter
        recycler_view?.addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Every item gets 12dp above it; only the last item also gets a bottom offset,
                // e.g. position 4 when the data holds 5 beans.
                val spaceSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
                outRect.top = spaceSize
                if (position == mAdapter?.data?.size!! -1 ){
                    outRect.bottom = if (bottomMargin >= 0) bottomMargin else spaceSize
                }
            }
        })
        // The adapter is bound to the RecyclerView before the empty view is set, and this happens
        // only when an empty layout was given.
        emptyLayoutId?.let {
            mAdapter?.bindToRecyclerView(recycler_view)
            mAdapter?.setEmptyView(it)
        }
        mAdapter?.setEnableLoadMore(loadMoreEnable)
        if (loadMoreEnable) {
            mAdapter?.setLoadMoreView(MyLoadMoreView())
            mAdapter?.setOnLoadMoreListener({
                // After a 200ms delay the next page is requested; refreshContain steps pageNo back
                // if that page comes back short.
                recycler_view?.postDelayed({
                    pageNo++
                    refreshListener?.requestData()
                }, 200)
            }, recycler_view)
        }
        mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            refreshListener?.onItemClick(adapter,view,position)
        })
        mAdapter?.setOnItemChildClickListener(OnItemChildClickListener{ adapter, view, position ->
            refreshListener?.onItemChildClick(adapter,view,position)
        })
    }

    override fun onRefresh() {
        pageNo = 1
        refreshListener?.requestData()
    }

    open fun refreshContain(data: MutableList<out BaseBean>) {
        // The spinner is hidden half a second later on the main thread, whatever the result.
        Handler(Looper.getMainLooper()).postDelayed({
            swipeRefreshLayout?.isRefreshing=(false)
        }, 500)
        // The first page replaces the list; an empty or null result clears it instead.
        if (pageNo <= 1) {
            if (NotNull.isNotNull(data) && data.isNotEmpty()) {
                mAdapter?.setNewData(data)
            } else {
                mAdapter?.setNewData(null)
            }
        } else {
            // Later pages are appended to what is already shown.
            if (NotNull.isNotNull(data)) {
                mAdapter?.addData(data)
            }
        }
        // Example: if page 3 returns 7 items, load-more is ended and pageNo is set back to 2.
        if (data.size < pageSize) {
            mAdapter?.loadMoreEnd()
            if (pageNo >1) {
                pageNo--
            }
        } else {
            mAdapter?.loadMoreComplete()
        }
    }

    /**
     * 隐藏空布局
     */
    fun hideEmptyLayout(){
        // Only affects an empty view set through setEmptyLayout; with none set, nothing happens.
        mAdapter?.emptyView?.visibility = GONE
    }
}
