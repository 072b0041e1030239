/*
 * Robolectric tests that run the app's screens against a local StandInServer. Before each test,
 * AppTest writes server-data.json to a temp file with today's date and month filled in, starts a
 * server on it at a free loopback port, and puts that address in api.base.url; after the test it
 * stops the server. Tests log in on the server directly and save the token in the user
 * preferences. They then start activities, click views found by their text, and call waitUntil,
 * which idles the main looper, until replies show on screen. The three subclasses cover account
 * screens, the blood sugar pages, and memos with VIP payment.
 */
package com.ralterix.android.health

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.handlers.loadBloodSugarCalendar
import com.google.gson.JsonObject
import com.ralterix.android.health.bean.TravelMemoBean
import com.ralterix.android.health.databinding.FragmentBloodSugarBinding
import com.ralterix.android.health.ui.activity.LoginActivity
import com.ralterix.android.health.ui.activity.MainActivity
import com.ralterix.android.health.ui.activity.SettingActivity
import com.ralterix.android.health.ui.activity.TravelMemoAddActivity
import com.ralterix.android.health.ui.activity.TravelMemoQueryActivity
import com.ralterix.android.health.ui.activity.VipBenefitsActivity
import com.ralterix.android.health.ui.activity.WriteOffActivity
import com.ralterix.android.health.ui.fragment.BloodSugarFragment
import com.ralterix.android.health.ui.fragment.HistoryFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pay.PayClient
import server.StandInServer
import java.io.File
import java.time.Duration
import java.time.LocalDate

// The app under Robolectric against the server stand-in, its data file dated to this month.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val today = LocalDate.now().toString()
    lateinit var server: StandInServer
    /**
     * A getter rather than a stored value, because Robolectric gives each test a new Application
     * and the preferences must be that test's.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
    /**
     * Assigning null removes the key, since putString with null acts like remove; apply changes
     * the in-memory values at once, so the next read sees them.
     */
    var token: String?
        get() = prefs.getString("token", null)
        set(value) = prefs.edit().putString("token", value).apply()

    @Before
    fun startServer() {
        // lifecycle keeps the first test's Application in a static factory
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // A fresh temp copy per test lets the placeholders carry the current date: @TODAY@ becomes
        // the yyyy-MM-dd day and @MONTH@ its first seven characters.
        val data = File.createTempFile("server-data", ".json")
        data.writeText(javaClass.getResource("/server-data.json")!!.readText().replace("@TODAY@", today).replace("@MONTH@", today.take(7)))
        // Port 0 asks the system for any free port; server.port reads back the one it got, which
        // is why the base URL is set only after this line.
        server = StandInServer(0, data)
        System.setProperty("api.base.url", "http://127.0.0.1:${server.port}/")
    }

    @After
    fun stopServer() = server.stop()

    fun login(phone: String) = server.login(phone).also { token = it }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views are laid out and clickable when returned.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Checks the condition first, so a condition that already holds returns without idling.
     * Otherwise each round runs the tasks queued on the main looper, where replies reach the
     * screens, then sleeps 10 ms so background threads can progress.
     */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Looks only at the latest toast, so a toast with the same text left from an earlier step
     * already satisfies it.
     */
    fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    // a click after the 500 ms in which a second one is ignored
    fun click(view: View) {
        // Under Robolectric, SystemClock advances only as the looper is idled for time, so without
        // this step two clicks would share one elapsedRealtime and ClickHelper would drop the
        // second: last = 1000, now = 1000 gives 0 < 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first in child order, returning the first view whose whole text equals the given text;
     * EditText is a TextView, so an empty text matches the first empty field.
     */
    fun find(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    fun text(activity: Activity, text: String) = find(activity.window.decorView, text) ?: error("no view shows $text")

    /**
     * nextStartedActivity takes the next recorded intent off the list, so each started screen is
     * reported once; a name such as ...ui.activity.LoginActivity becomes LoginActivity.
     */
    fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity.component?.className?.substringAfterLast('.')
}

class AccountTest : AppTest() {
    private fun openMine() = start(MainActivity::class.java).also { click(text(it, "我的")) }

    /**
     * Looks in the latest dialog's own window, since a dialog's views are not under the activity's
     * decor view; !! fails when the text is absent.
     */
    private fun clickInDialog(text: String) = click(find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!)

    @Test
    fun loginRefusesEmptyPhoneThenLogsIn() {
        val activity = start(LoginActivity::class.java)
        click(text(activity, "登录"))
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // No user exists, so no login carrying a phone reached the server.
        assertTrue(server.users.isEmpty())
        (text(activity, "") as EditText).setText("13900000000")
        click(text(activity, "登录"))
        // The screen finishes only after the login reply; the stored token then maps to the typed
        // phone on the server, so the app kept the token it was given.
        waitUntil { activity.isFinishing }
        assertEquals("13900000000", server.tokens[token])
    }

    @Test
    fun logoutForgetsTokenAndClosesSettings() {
        val old = login("13900000000")
        val activity = start(SettingActivity::class.java)
        text(activity, "账号设置")
        click(activity.findViewById(R.id.tv_exit))
        waitUntil { activity.isFinishing }
        assertEquals(null to false, token to server.tokens.containsKey(old))
    }

    @Test
    fun settingsOpensWriteOff() {
        login("13900000000")
        val activity = start(SettingActivity::class.java)
        click(activity.findViewById(R.id.tv_logout))
        assertEquals("WriteOffActivity", opened(activity))
    }

    @Test
    fun writeOffDeletesAccountButFailureKeepsScreen() {
        token = "stale"
        val refused = start(WriteOffActivity::class.java)
        click(refused.findViewById(R.id.btn_confirm))
        waitForToast("请先登录")
        assertFalse(refused.isFinishing)

        login("13800000001")
        val activity = start(WriteOffActivity::class.java)
        text(activity, "注销账号")
        click(activity.findViewById(R.id.btn_confirm))
        waitUntil { activity.isFinishing }
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(null, null, null), listOf(token, server.users["13800000001"], server.records["13800000001"]))
        // Only that phone held tokens in this test, so removing all of its tokens leaves none.
        assertTrue(server.tokens.isEmpty())
    }

    @Test
    fun mineHeaderShowsLoginState() {
        val loggedOut = openMine()
        click(text(loggedOut, "未登录，点击登录"))
        assertEquals("LoginActivity", opened(loggedOut))
        login("13800000002")
        val activity = openMine()
        // The header fills in after the user info reply: the nickname the server gives a new user
        // (用户 and the phone's last four digits), a newline, then the phone.
        waitUntil { find(activity.window.decorView, "用户0002\n13800000002") != null }
    }

    @Test
    fun mineRowsOpenTheirScreens() {
        val loggedOut = openMine()
        // Logged out, both rows lead to LoginActivity instead of their own screens; opened right
        // after each click reads that click's intent.
        assertEquals(listOf("LoginActivity", "LoginActivity"), listOf("账号设置", "我的设备").map { click(text(loggedOut, it)).let { opened(loggedOut) } })
        login("13900000000")
        val activity = openMine()
        val rows = mapOf(
            "账号设置" to "SettingActivity", "意见反馈" to "FeedBackActivity", "关于我们" to "AboutUsActivity",
            "血压记录" to "BloodPressureRecordActivity", "血糖记录" to "BloodSugarRecordActivity",
            "个人信息收集清单" to "WebActivity", "第三方信息共享清单" to "WebActivity"
        )
        // mapOf keeps insertion order, so the clicks follow the keys and the opened names line up
        // with the values; both list rows open WebActivity.
        assertEquals(rows.values.toList(), rows.keys.map { click(text(activity, it)).let { opened(activity) } })
        click(text(activity, "我的设备"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun mineSavesServiceImageOnlyWithPermission() {
        val activity = openMine()
        val pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        click(text(activity, "联系客服"))
        clickInDialog("保存图片")
        clickInDialog("确定")
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric records the request but does not answer it, so the test hands a denial of
        // both permissions to the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("文件读写权限已被拒绝，如需使用保存图片功能请去开启该权限", ShadowToast.getTextOfLatestToast())
        assertEquals(0, pictures.list()!!.size)

        // With both permissions held, saving needs no explanation dialog or request, so a single
        // click on 保存图片 saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(text(activity, "联系客服"))
        clickInDialog("保存图片")
        waitForToast("保存成功")
        assertTrue(pictures.list()!!.single().endsWith(".jpg"))
    }
}

class BloodSugarTest : AppTest() {
    private val day = today.replace("-", "")

    private fun page(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun colour(id: Int) = RuntimeEnvironment.getApplication().getColor(id)

    /**
     * Logs in before starting the screen so its calendar request carries the token, then waits
     * until marked days arrive.
     */
    private fun bloodSugar(phone: String): FragmentBloodSugarBinding {
        login(phone)
        val binding = (page(start(MainActivity::class.java)) as BloodSugarFragment).mDataBinding
        waitUntil { binding.calendarView.schemeDates.isNotEmpty() }
        return binding
    }

    @Test
    fun startsOnBloodSugarAndSwitchesTabs() {
        val activity = start(MainActivity::class.java)
        val pages = listOf("BloodSugar", "WhyBloodSugar", "History", "Mine", "BloodSugar").map { it + "Fragment" }
        // The empty first tab reads the page before any click, so the screen must open on
        // BloodSugarFragment; the last click returns to it.
        assertEquals(pages, listOf("", "控糖", "历史", "我的", "血糖").map { tab ->
            if (tab.isNotEmpty()) click(text(activity, tab))
            page(activity).javaClass.simpleName
        })
    }

    // 13800000001: the 2nd, and today status 1 without a colour, 7.68 at 08:30
    @Test
    fun calendarMarksDaysAndShowsToday() {
        val binding = bloodSugar("13800000001")
        // Both sides are sets, so on the 2nd of a month the two expected keys merge into one and
        // the check still holds: day = yyyyMM02 gives setOf(day, day) = {day}.
        assertEquals(setOf(day.take(6) + "02", day), binding.calendarView.schemeDates.keys + day)
        assertEquals(colour(R.color.blood_status_normal), binding.calendarView.schemeDates[day]!!.schemeColor)
        val record = binding.recordLayout.findViewById<TextView>(R.id.tv_record_time)
        // The expected 7.6 for the stored 7.68 means the value is cut to one decimal, not rounded;
        // only the HH:mm of the record time is shown.
        assertEquals(listOf("餐后正常", "7.6", "记录时间：08:30"), listOf(binding.tvStatus, binding.tvValue, record).map { it.text })
    }

    // "7" shows "7.0", "abc" shows "--"; status 2 and an unknown status have their colours, a server colour wins
    @Test
    fun calendarRules() {
        val expected = mapOf(
            "13800000002" to ("7.0" to colour(R.color.blood_status_high)),
            "13800000003" to ("--" to colour(R.color.blood_status_low)),
            "13800000004" to ("6.1" to Color.parseColor("#FF8800"))
        )
        // Each pass logs in again and replaces the stored token, so each new MainActivity loads
        // its own user's records.
        for ((phone, reading) in expected) {
            val binding = bloodSugar(phone)
            assertEquals(reading, binding.tvValue.text.toString() to binding.calendarView.schemeDates[day]!!.schemeColor)
        }
        token = "stale"
        val fragment = page(start(MainActivity::class.java)) as BloodSugarFragment
        // A token the server never issued makes the load fail; runBlocking lets it finish before
        // the asserts, which expect no marked days and a blank value.
        runBlocking { loadBloodSugarCalendar(fragment, today.take(7), false) }
        assertEquals(0 to "", fragment.mDataBinding.calendarView.schemeDates.size to fragment.mDataBinding.tvValue.text.toString())
    }

    @Test
    fun historyMarksDaysAndListsStatuses() {
        login("13800000001")
        val activity = start(MainActivity::class.java)
        click(text(activity, "历史"))
        val binding = (page(activity) as HistoryFragment).mDataBinding
        waitUntil { binding.statusList.childCount == 3 }
        assertEquals(colour(R.color.blood_status_normal), binding.calendarView.schemeDates[day]!!.schemeColor)
        val statuses = listOf("正常" to R.color.blood_status_normal, "偏高" to R.color.blood_status_high).map { it.first to colour(it.second) }
        // Each row's text and text colour in order: the first two from app colour resources, the
        // third from a fixed colour.
        assertEquals(statuses + ("偏低" to Color.parseColor("#3366FF")), (0..2).map { (binding.statusList.getChildAt(it) as TextView).let { it.text to it.currentTextColor } })
    }

    @Test
    fun whyPageRowsOpenRecordScreens() {
        val activity = start(MainActivity::class.java)
        click(text(activity, "控糖"))
        click(text(activity, "血糖记录"))
        // peekNextStartedActivity leaves the intent in place for opened below; -1 is only the
        // default, so a missing id extra fails.
        assertEquals(0, shadowOf(activity).peekNextStartedActivity().getIntExtra("id", -1))
        assertEquals("BloodSugarRecordActivity", opened(activity))
        click(text(activity, "记录血糖"))
        assertEquals("AddBloodSugarRecordActivity", opened(activity))
    }
}

class MemoVipTest : AppTest() {
    private val phone = "13900000000"

    private fun memo(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("page_type", 1).putExtra("key_data", TravelMemoBean(7, "出行", "带药"))

    private fun save(activity: TravelMemoAddActivity, title: String) {
        activity.binding.etInputTitle.setText(title)
        activity.binding.etInputContent.setText("降压药")
        click(activity.binding.tvMemoSave)
    }

    /**
     * The memos the server holds for the phone, each as id, title and content; null while none was
     * ever saved.
     */
    private fun stored() = server.memos[phone]?.map { listOf(it["id"].asLong, it["title"].asString, it["content"].asString) }

    private fun openVip() = login(phone).let { start(VipBenefitsActivity::class.java) }.also { waitUntil { it.adapter.itemCount == 2 } }

    @Test
    fun addsMemoButRefusesEmptyTitle() {
        login(phone)
        val activity = start(TravelMemoAddActivity::class.java)
        assertEquals("新增备忘录", activity.binding.tvTitle.text)
        // A blank title counts as empty: the save toasts and sends nothing, so the server still
        // has no memo list.
        save(activity, " ")
        assertEquals("请输入标题" to null, ShadowToast.getTextOfLatestToast() to stored())
        save(activity, "复诊")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(listOf(1L, "复诊", "降压药")), stored())
    }

    @Test
    fun editsMemo() {
        login(phone)
        // Puts a memo of id 7 on the server so that saving the edited memo can find and replace
        // it.
        server.memos[phone] = mutableListOf(JsonObject().apply { addProperty("id", 7) })
        val activity = start(TravelMemoAddActivity::class.java, memo(TravelMemoAddActivity::class.java))
        val binding = activity.binding
        assertEquals(listOf("编辑备忘录", "出行", "带药"), listOf(binding.tvTitle, binding.etInputTitle, binding.etInputContent).map { it.text.toString() })
        save(activity, "复查")
        waitUntil { activity.isFinishing }
        // Same id 7 and a single entry: the save replaced the memo rather than adding one.
        assertEquals(listOf(listOf(7L, "复查", "降压药")), stored())
    }

    @Test
    fun viewShowsMemoAndGoesBack() {
        val activity = start(TravelMemoQueryActivity::class.java, memo(TravelMemoQueryActivity::class.java))
        val binding = activity.binding
        assertEquals(listOf("查看备忘录", "出行", "带药"), listOf(binding.tvTitle, binding.tvMemoTitle, binding.tvContent).map { it.text.toString() })
        click(binding.ivBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun vipChoosesPlanAndChannelButStaysUnpaid() {
        val activity = openVip()
        val binding = activity.binding
        assertEquals(1, activity.adapter.selectedPlan()!!.id)
        click(binding.rv.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(2, activity.adapter.selectedPlan()!!.id)
        // Each click sets the channel and checks only its box: "1" checks the WeChat box and "2"
        // the Alipay box, whether the row or the box was clicked.
        for ((view, channel) in listOf(binding.rlPayAli to "2", binding.cbCheckWx to "1", binding.cbCheckAli to "2", binding.rlPayWx to "1")) {
            click(view)
            assertEquals(listOf(channel, channel == "1", channel == "2"), listOf(activity.payChannel, binding.cbCheckWx.isChecked, binding.cbCheckAli.isChecked))
        }
        val agreement = binding.cbCheckAgreement.text as Spanned
        agreement.getSpans(0, agreement.length, ClickableSpan::class.java).single().onClick(binding.cbCheckAgreement)
        assertEquals("WebActivity", opened(activity))
        click(binding.btnConfirm)
        waitForToast("请先阅读并同意《会员服务协议》")
        binding.cbCheckAgreement.isChecked = true
        click(binding.btnConfirm)
        waitForToast("支付未完成")
        click(binding.ivBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun vipPaidAnswerShowsSuccess() {
        val activity = openVip()
        // PayClient is one object for the whole process, so the finally block puts back the unpaid
        // answer for later tests even when this one fails.
        PayClient.answerPaidForTest(true)
        try {
            activity.binding.cbCheckAgreement.isChecked = true
            click(activity.binding.btnConfirm)
            waitForToast("支付成功")
        } finally {
            PayClient.answerPaidForTest(false)
        }
    }
}
