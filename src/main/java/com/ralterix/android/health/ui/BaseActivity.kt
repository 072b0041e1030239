/*
 * Subclasses supply only their content view and hooks, and onCreate wraps that content in a
 * vertical page. The title bar stays hidden unless hasTitleBar or setTitleText turns it on.
 * Permission results are passed on to PermissionHelper.
 */
package com.ralterix.android.health.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralterix.android.health.R
import util.PermissionHelper

// Every screen: a title bar (back arrow, title) above createContentView(), then initView,
// initListener and initObserver in that order.
abstract class BaseActivity : AppCompatActivity() {
    private lateinit var titleBar: LinearLayout
    private lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first, so an override can style the window before any view exists.
        initStatusBar()
        titleView = TextView(this)
        titleBar = LinearLayout(this)
        titleBar.addView(ImageView(this).apply {
            setImageResource(R.drawable.ic_back)
            setOnClickListener { finish() }
        })
        titleBar.addView(titleView)
        titleBar.visibility = if (hasTitleBar()) View.VISIBLE else View.GONE
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(titleBar)
        // A height of 0 with weight 1 lets the content take all the height the title bar leaves.
        page.addView(createContentView(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(page)
        // These hooks run after setContentView, so overrides can reach every view that
        // createContentView made.
        initView()
        initListener()
        initObserver()
    }

    open fun initStatusBar() {
        window.statusBarColor = getColor(R.color.primary)
    }

    open fun hasTitleBar() = false

    abstract fun createContentView(): View

    open fun initView() {}

    open fun initListener() {}

    open fun initObserver() {}

    /**
     * Shows the bar even when hasTitleBar is false. Calling this before onCreate has created the
     * lateinit title views throws.
     */
    fun setTitleText(typeface: Typeface, text: CharSequence) {
        titleView.typeface = typeface
        titleView.text = text
        titleBar.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
