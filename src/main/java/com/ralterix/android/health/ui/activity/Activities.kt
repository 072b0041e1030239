/*
 * The app's screens, built in code on BaseActivity. MainActivity switches four fragments from a
 * bottom tab row, and LoginActivity trades a phone number for a token through LoginViewModel. The
 * remaining screens show only a title, plus, for the web screen, a page whose address and title
 * come from the launching Intent.
 */
package com.ralterix.android.health.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ralterix.android.health.R
import com.ralterix.android.health.ui.BaseActivity
import com.ralterix.android.health.ui.fragment.BloodSugarFragment
import com.ralterix.android.health.ui.fragment.HistoryFragment
import com.ralterix.android.health.ui.fragment.MineFragment
import com.ralterix.android.health.ui.fragment.WhyBloodSugarFragment
import com.ralterix.android.health.veiwmodel.LoginViewModel
import handlers.LazyInitializer
import kotlinx.coroutines.launch
import launcher.Starter
import lazy.LazyMode
import lazy.LazyValue
import response.ApiFailure
import util.ClickHelper
import util.ToastHelper

class MainActivity : BaseActivity() {
    /**
     * mapOf keeps insertion order, so this order is the tab order from left to right, and the
     * first entry opens at the start.
     */
    private val pages = mapOf(
        "血糖" to BloodSugarFragment::class.java,
        "控糖" to WhyBloodSugarFragment::class.java,
        "历史" to HistoryFragment::class.java,
        "我的" to MineFragment::class.java
    )
    private val tabs = mutableListOf<TextView>()

    override fun createContentView(): View {
        val bar = LinearLayout(this)
        pages.forEach { (name, page) ->
            val tab = TextView(this)
            tab.text = name
            tab.textAlignment = View.TEXT_ALIGNMENT_CENTER
            tab.setPadding(0, 32, 0, 32)
            tab.setOnClickListener { select(tab, page) }
            tabs += tab
            // A width of 0 with weight 1 gives the four tabs equal widths.
            bar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // The container takes the space above the tab bar, and select puts each page into it by
        // this id.
        root.addView(FrameLayout(this).apply { id = R.id.fragment_container }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(bar)
        return root
    }

    override fun initView() {
        // Clicking the first tab colours it and loads its page. This runs on every onCreate,
        // including after a recreation.
        tabs[0].performClick()
    }

    private fun select(tab: TextView, page: Class<out Fragment>) {
        tabs.forEach { it.setTextColor(if (it == tab) getColor(R.color.primary) else Color.GRAY) }
        // Replacing by class creates a new fragment on each tab click, so a page rebuilds its
        // state every time it is shown.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, page, null).commit()
    }
}

class LoginActivity : BaseActivity() {
    /**
     * LazyInitializer resolves id 13 to LoginViewModel.
     */
    private val loginViewModel = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 13))
    private lateinit var phone: EditText

    override fun createContentView(): View {
        phone = EditText(this)
        phone.hint = "请输入手机号"
        phone.inputType = InputType.TYPE_CLASS_PHONE
        val login = Button(this)
        login.text = "登录"
        ClickHelper.setThrottledClick(login) { login() }
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        page.addView(phone)
        page.addView(login)
        return page
    }

    override fun initView() = setTitleText(Typeface.DEFAULT_BOLD, "手机号登录")

    private fun login() {
        val number = phone.text.toString().trim()
        // A blank or spaces-only entry stops here after a toast, and no request is sent.
        if (number.isEmpty()) return ToastHelper.show(this, "请输入手机号")
        lifecycleScope.launch {
            val result = (loginViewModel.value as LoginViewModel).loginByPhone(number)
            // Any result other than ApiFailure closes the screen; by then loginByPhone has saved
            // the token.
            if (result is ApiFailure) ToastHelper.show(this@LoginActivity, result.message) else finish()
        }
    }
}

// A screen with its title and nothing more.
open class TitledActivity(private val screenTitle: String) : BaseActivity() {
    /**
     * An empty content area, so only the title set in initView shows anything.
     */
    override fun createContentView(): View = FrameLayout(this)

    override fun initView() = setTitleText(Typeface.DEFAULT_BOLD, screenTitle)
}

class AboutUsActivity : TitledActivity("关于我们")

class FeedBackActivity : TitledActivity("意见反馈")

class AddBloodSugarRecordActivity : TitledActivity("添加血糖记录")

class BloodSugarRecordActivity : TitledActivity("血糖记录") {
    companion object {
        val starter = Starter(BloodSugarRecordActivity::class.java)
    }
}

class BloodPressureRecordActivity : TitledActivity("血压记录") {
    companion object {
        val starter = Starter(BloodPressureRecordActivity::class.java)
    }
}

class WebActivity : BaseActivity() {
    /**
     * A missing "url" extra loads an empty address.
     */
    override fun createContentView(): View = WebView(this).apply { loadUrl(intent.getStringExtra("url") ?: "") }

    override fun initView() = setTitleText(Typeface.DEFAULT_BOLD, intent.getStringExtra("title") ?: "")
}
