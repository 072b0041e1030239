/*
 * The four tab pages. Each page that needs data gets its view models through LazyValue fields,
 * where the LazyInitializer id picks the class, and it starts loading from onViewCreated in its
 * lifecycle scope. MineFragment builds rows whose clicks go to MineClickListener by action id, and
 * its companion redraws the header from the login and user view models.
 */
package com.ralterix.android.health.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.handlers.MineActionLambda
import app.handlers.MineClickListener
import app.handlers.WhyBloodSugarClickListener
import app.handlers.loadBloodPressure
import app.handlers.loadBloodSugarCalendar
import app.handlers.loadHistoryCalendar
import com.ralterix.android.health.R
import com.ralterix.android.health.api.ApiService
import com.ralterix.android.health.bean.BloodStatusItem
import com.ralterix.android.health.databinding.FragmentBloodSugarBinding
import com.ralterix.android.health.databinding.FragmentHistoryBinding
import com.ralterix.android.health.ui.activity.LoginActivity
import com.ralterix.android.health.veiwmodel.BloodPressureViewModel
import com.ralterix.android.health.veiwmodel.BloodSugarViewModel
import com.ralterix.android.health.veiwmodel.LoginViewModel
import com.ralterix.android.health.veiwmodel.UserInfoViewModel
import handlers.LazyInitializer
import kotlinx.coroutines.launch
import lazy.LazyMode
import lazy.LazyValue
import util.ClickHelper

class BloodSugarFragment : Fragment() {
    /**
     * Id 3 resolves to BloodSugarViewModel.
     */
    val viewModelLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 3))
    lateinit var mDataBinding: FragmentBloodSugarBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = FragmentBloodSugarBinding(inflater.inflate(R.layout.fragment_blood_sugar, container, false))
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val calendar = mDataBinding.calendarView
        // Loads the calendar's current month as a four-digit year and a two-digit month, so month
        // 7 becomes "-07".
        lifecycleScope.launch { loadBloodSugarCalendar(this@BloodSugarFragment, "%04d-%02d".format(calendar.curYear, calendar.curMonth), false) }
    }
}

class HistoryFragment : Fragment() {
    /**
     * Ids 4 and 5 resolve to the blood sugar view model and the blood pressure view model.
     */
    private val bloodSugarLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 4))
    private val bloodPressureLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 5))
    /**
     * Read once both loads have finished; the loop below shows whatever the list holds at that
     * point.
     */
    val statusList = mutableListOf<BloodStatusItem>()
    lateinit var mDataBinding: FragmentHistoryBinding

    fun bloodSugarViewModel() = bloodSugarLazy.value as BloodSugarViewModel

    fun bloodPressureViewModel() = bloodPressureLazy.value as BloodPressureViewModel

    // The server's colour, else one by status: 0 and 1 share one, 3 shares its colour with any unknown status.
    fun statusColor(color: String?, status: Int) = if (!color.isNullOrEmpty()) Color.parseColor(color) else requireContext().getColor(
        when (status) {
            // With an empty or null colour, status 2 picks the high colour and status 5 falls to
            // the low one. A non-empty colour that Color.parseColor cannot read throws
            // IllegalArgumentException instead of falling back.
            0, 1 -> R.color.blood_status_normal
            2 -> R.color.blood_status_high
            else -> R.color.blood_status_low
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = FragmentHistoryBinding(inflater.inflate(R.layout.fragment_history, container, false))
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val calendar = mDataBinding.calendarView
        lifecycleScope.launch {
            // Both loads run one after the other in the same coroutine, so rows are added only
            // after both have returned.
            loadHistoryCalendar(this@HistoryFragment, "%04d-%02d".format(calendar.curYear, calendar.curMonth))
            loadBloodPressure(this@HistoryFragment)
            for (item in statusList) {
                mDataBinding.statusList.addView(TextView(requireContext()).apply {
                    text = item.status_name
                    setTextColor(statusColor(item.status_color, item.status))
                })
            }
        }
    }
}

class WhyBloodSugarFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Two rows, each handing its own id to WhyBloodSugarClickListener, which decides the
        // action.
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        page.addRow("血糖记录", WhyBloodSugarClickListener(this, 0))
        page.addRow("记录血糖", WhyBloodSugarClickListener(this, 1))
        return page
    }
}

class MineFragment : Fragment() {
    val loginViewModelLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 0))
    /**
     * Ids 1 and 2 both resolve to UserInfoViewModel, and one owner gets one instance per class.
     * This field and userInfoViewModelLazy therefore share the same view model.
     */
    val imageViewModelLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 1))
    val userInfoViewModelLazy = LazyValue(LazyMode.SYNCHRONIZED, LazyInitializer(this, 2))
    /**
     * Both links call requireContext, so reading them while the fragment is detached throws
     * IllegalStateException.
     */
    val personalInfoUrl get() = ApiService.baseUrl(requireContext()) + "h5/personal_info"
    val thirdPartyInfoUrl get() = ApiService.baseUrl(requireContext()) + "h5/third_party_info"
    private lateinit var header: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = LinearLayout(requireContext())
        page.orientation = LinearLayout.VERTICAL
        // The header row starts empty; refreshPage fills it and keeps it current.
        header = page.addRow("", MineClickListener(this, 14))
        // Rows appear in the map's insertion order, not by id, so 22 comes last.
        mapOf(
            16 to "联系客服", 17 to "账号设置", 18 to "意见反馈", 19 to "关于我们", 20 to "我的设备",
            21 to "血压记录", 23 to "血糖记录", 24 to "个人信息收集清单", 22 to "第三方信息共享清单"
        ).forEach { (actionId, text) -> page.addRow(text, MineClickListener(this, actionId)) }
        return ScrollView(requireContext()).apply { addView(page) }
    }

    /**
     * Runs action 0 once per created view; onResume below runs actions 1 and 7 every time the page
     * returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = MineActionLambda(this, 0)()

    override fun onResume() {
        super.onResume()
        MineActionLambda(this, 1)()
        MineActionLambda(this, 7)()
    }

    companion object {
        fun refreshPage(fragment: MineFragment) {
            // Without a view, the header may not exist yet or may belong to a destroyed view, so
            // nothing is drawn.
            if (fragment.view == null) return
            val user = (fragment.userInfoViewModelLazy.value as UserInfoViewModel).user
            // A logged-in state with no loaded user sets null text, which leaves the header blank.
            fragment.header.text = if (!isLogin(fragment)) "未登录，点击登录" else user?.let { "${it.nickname}\n${it.phone}" }
        }

        // Opens the login screen and returns true when no one is logged in.
        fun showLoginIfNeeded(fragment: MineFragment): Boolean {
            if (isLogin(fragment)) return false
            fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
            return true
        }

        /**
         * Reads the current StateFlow value, which LoginViewModel.refresh keeps in step with the
         * saved token.
         */
        private fun isLogin(fragment: MineFragment) = (fragment.loginViewModelLazy.value as LoginViewModel).isLogin.value
    }
}

/**
 * Returns the new row so a caller can keep it, as MineFragment does with its header.
 */
fun LinearLayout.addRow(text: String, action: (View) -> Unit) = TextView(context).also {
    it.text = text
    it.textSize = 16f
    it.setPadding(48, 36, 48, 36)
    ClickHelper.setThrottledClick(it, action)
    addView(it)
}
