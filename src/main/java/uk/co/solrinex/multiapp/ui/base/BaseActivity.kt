package uk.co.solrinex.multiapp.ui.base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import uk.co.solrinex.multiapp.util.LocaleHelper

/**
 * Every activity shows the app in the language chosen in the app.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
