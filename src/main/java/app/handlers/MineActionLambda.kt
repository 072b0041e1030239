/*
 * Runs one of several page actions chosen by actionId when invoked as a no-argument function.
 * Coroutine work is launched in the scope of the view model it belongs to, so it is cancelled when
 * that view model is cleared, while page refreshes run directly. Action 6 requests storage
 * permission and passes a new instance set to action 5, which starts the avatar save.
 */
package app.handlers

import androidx.lifecycle.viewModelScope
import com.ralterix.android.health.ui.fragment.MineFragment
import com.ralterix.android.health.veiwmodel.LoginViewModel
import com.ralterix.android.health.veiwmodel.UserInfoViewModel
import kotlinx.coroutines.launch
import util.PermissionHelper

// Callback actions of the "mine" page, selected by actionId.
class MineActionLambda(
    private val fragment: MineFragment,
    private val actionId: Int
) : Function0<Unit> {
    override fun invoke() { performAction() }
    
    private fun performAction() {
        // Actions 0, 2, 4 and any unlisted id refresh the page; 1 and 3 both refresh login; 7
        // refreshes user info.
        when (actionId) {
            0 -> {
                MineFragment.refreshPage(fragment)
            }
            1 -> {
                (fragment.loginViewModelLazy.value as LoginViewModel).viewModelScope.launch {
                    refreshLogin(fragment)
                }
            }
            2 -> {
                MineFragment.refreshPage(fragment)
            }
            3 -> {
                (fragment.loginViewModelLazy.value as LoginViewModel).viewModelScope.launch {
                    refreshLogin(fragment)
                }
            }
            4 -> {
                MineFragment.refreshPage(fragment)
            }
            5 -> {
                (fragment.imageViewModelLazy.value as UserInfoViewModel).viewModelScope.launch {
                    uploadAvatar(fragment)
                }
            }
            6 -> {
                // Ask for storage permission, then run action 5
                PermissionHelper.requestWithExplanation(fragment.requireActivity(), PermissionHelper.storagePermissions, "文件读写权限说明", "获取读写权限是为了保存图片到手机", "文件读写权限已被拒绝，如需使用保存图片功能请去开启该权限", MineActionLambda(fragment, 5))
            }
            7 -> {
                (fragment.userInfoViewModelLazy.value as UserInfoViewModel).viewModelScope.launch {
                    refreshUserInfo(fragment)
                }
            }
            else -> {
                MineFragment.refreshPage(fragment)
            }
        }
    }
}
