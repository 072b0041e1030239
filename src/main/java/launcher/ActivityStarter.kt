/*
 * Starts screens: openBrowser opens WebActivity with url and title extras, while a Starter opens
 * its given class with an int id extra.
 */
package launcher

import android.content.Context
import android.content.Intent
import com.ralterix.android.health.ui.activity.WebActivity

object ActivityStarter {
    fun openBrowser(context: Context, url: String, title: String) {
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}

class Starter(private val cls: Class<*>) {
    fun start(id: Int, context: Context) {
        context.startActivity(Intent(context, cls).putExtra("id", id))
    }
}
