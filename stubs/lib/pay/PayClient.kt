// Stand-in for the WeChat Pay and Alipay SDKs, which are not rebuilt: every payment answers unpaid.
// Only a test's own call to answerPaidForTest makes it answer paid.
package pay

import android.app.Activity

object PayClient {
    @Volatile
    private var paid = false

    fun answerPaidForTest(paid: Boolean) {
        this.paid = paid
    }

    // true when the plan was paid through the channel ("1" WeChat Pay, "2" Alipay)
    fun pay(activity: Activity, planId: Int, payChannel: String, remark: String) = paid
}
