/*
 * Saves an image through the user info view model, named from the current epoch milliseconds plus
 * .jpg, and shows a success toast only for a non-null result.
 */
package app.handlers

import com.ralterix.android.health.R
import com.ralterix.android.health.ui.fragment.MineFragment
import com.ralterix.android.health.veiwmodel.UserInfoViewModel
import util.ToastHelper

suspend fun uploadAvatar(fragment: MineFragment) {
    val viewModel = fragment.imageViewModelLazy.value as UserInfoViewModel
    val profile = viewModel.saveImage(fragment.requireContext(), System.currentTimeMillis().toString() + ".jpg")
    // A null result shows no message at all.
    if (profile != null) {
        ToastHelper.show(fragment, fragment.context!!.resources.getText(R.string.save_image_success))
    }
}
