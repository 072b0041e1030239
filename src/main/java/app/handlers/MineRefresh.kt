/*
 * Re-derives the login state or reloads the user of the "mine" page, then redraws its header from
 * the updated view models.
 */
package app.handlers

import com.ralterix.android.health.ui.fragment.MineFragment
import com.ralterix.android.health.veiwmodel.LoginViewModel
import com.ralterix.android.health.veiwmodel.UserInfoViewModel

fun refreshLogin(fragment: MineFragment) {
    (fragment.loginViewModelLazy.value as LoginViewModel).refresh()
    MineFragment.refreshPage(fragment)
}

/**
 * Suspends while the user is fetched on the IO dispatcher; a failed fetch leaves the user null
 * before the redraw.
 */
suspend fun refreshUserInfo(fragment: MineFragment) {
    (fragment.userInfoViewModelLazy.value as UserInfoViewModel).loadUser()
    MineFragment.refreshPage(fragment)
}

object DialogCallbacks {
    // the tip dialog of the "mine" page needs nothing beyond its close
    val mineDialogCallback: () -> Unit = {}
}
