/*
 * Builds a vertical section in code. A header row holds a bold title that takes the spare width
 * and a hidden link. Below it are the content text and a hidden image grid. setData fills the text
 * and the grid, and shows the grid only when there are images. Each tap on the text switches
 * between three lines and unlimited lines. The link passes taps to whichever AutoRightTitleClick
 * is set, and does nothing when none is set.
 */
package com.galvilor.guomindoctor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galvilor.guomindoctor.utils.DisplayUtil

/**
 * A titled section of the patient record: title (from the view's tag until auto_title is set), an
 * optional "更多" link on the right, the text folded to three lines until tapped, and its images.
 */
class AutoExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val moreView = TextView(context)
    private val contentView = TextView(context)
    private val imageView = ImgRecycleView(context)
    private var rightTitleClick: AutoRightTitleClick? = null
    /**
     * Whether the content shows all its lines. Each tap on the text flips it, and setData never
     * resets it.
     */
    private var expanded = false

    /**
     * Setting this also updates the title view, so a title set from code replaces the tag read in
     * init.
     */
    var auto_title: String = ""
        set(value) {
            field = value
            titleView.text = value
        }

    init {
        orientation = VERTICAL
        val padding = DisplayUtil.dip2px(context, 16f)
        setPadding(padding, DisplayUtil.dip2px(context, 12f), padding, DisplayUtil.dip2px(context, 12f))
        val header = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.textSize = 16f
        titleView.typeface = Typeface.DEFAULT_BOLD
        header.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        moreView.text = "更多 >"
        moreView.setTextColor(Color.parseColor("#999999"))
        moreView.textSize = 13f
        moreView.visibility = View.GONE
        moreView.setOnClickListener { rightTitleClick?.onRightClick() }
        header.addView(moreView)
        addView(header)
        contentView.setTextColor(Color.parseColor("#333333"))
        contentView.textSize = 15f
        contentView.typeface = Typeface.DEFAULT_BOLD
        contentView.maxLines = FOLDED_LINES
        contentView.setOnClickListener {
            expanded = !expanded
            contentView.maxLines = if (expanded) Int.MAX_VALUE else FOLDED_LINES
        }
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = DisplayUtil.dip2px(context, 8f) })
        imageView.visibility = View.GONE
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = DisplayUtil.dip2px(context, 8f) })
        // Runs last, after titleView is set up. A tag that is not a String, or no tag at all,
        // gives an empty title.
        auto_title = tag as? String ?: ""
    }

    fun setData(content: String?, images: List<String>?) {
        contentView.text = content
        imageView.setData(images)
        // Null and empty lists both hide the grid, so a section without images takes no space
        // below its text.
        imageView.visibility = if (images.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setAutoContentBold(typeface: Typeface?) {
        contentView.typeface = typeface
    }

    fun set_right_more_visibility(visible: Boolean) {
        moreView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAutoRightTitleClick(click: AutoRightTitleClick?) {
        rightTitleClick = click
    }

    interface AutoRightTitleClick {
        fun onRightClick()
    }

    companion object {
        private const val FOLDED_LINES = 3
    }
}
