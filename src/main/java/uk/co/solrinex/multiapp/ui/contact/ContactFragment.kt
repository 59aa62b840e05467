/*
 * Shows the contact screen and wires each of its buttons to an outgoing intent. Creating the view
 * tags crash reports with the screen name. Once the view exists, the email button opens a chooser
 * for a plain-text send intent and another button opens a help page in the browser. Each social
 * row first tries a view intent pinned to one app package, then falls back to an unpinned one. An
 * exception from launching any of these pages or links is caught and shown as a long toast instead
 * of crashing the screen.
 */
package uk.co.solrinex.multiapp.ui.contact

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.data.local.prefs.AppPreferences
import uk.co.solrinex.multiapp.ui.common.widgets.RoundedButton
import uk.co.solrinex.multiapp.ui.main.MainActivity
import uk.co.solrinex.multiapp.util.makeGone
import uk.co.solrinex.multiapp.util.openInBrowser

class ContactFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so later crash reports carry this screen's name under the
        // Fragment key.
        FirebaseCrashlytics.getInstance().setCustomKey("Fragment", "Contact")
        return inflater.inflate(R.layout.fragment_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? MainActivity)?.setAtHome()

        requireView().findViewById<RoundedButton>(R.id.email).setOnClickListener {
            launchEmailIntent()
        }

        requireView().findViewById<RoundedButton>(R.id.casino).setOnClickListener {
            // The page opens through the openInBrowser helper, and any exception it lets through
            // becomes a toast rather than a crash.
            try {
                Uri.parse("https://support.example/help").openInBrowser(requireContext())
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Unable to launch webpage", Toast.LENGTH_LONG).show()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.instagram).setOnClickListener {
            val myAppLinkToCheck = Uri.parse(getString(R.string.instagram_link))
            // Setting the package makes the intent resolve only to that one app. The link comes
            // from a string resource, so the fallback below opens the same URI.
            val i = Intent(Intent.ACTION_VIEW, myAppLinkToCheck).apply { `package` = "com.instagram.android" }
            try {
                // The check comes first because starting an intent with no matching activity
                // throws. When the pinned app is absent, the unpinned intent lets the system pick
                // any handler for the link, such as a browser.
                if (requireContext().isIntentAvailable(i)) {
                    startActivity(i)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, myAppLinkToCheck))
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Unable to launch webpage", Toast.LENGTH_LONG).show()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.twitter).setOnClickListener {
            val myAppLinkToCheck = Uri.parse(getString(R.string.twitter_link))
            val i = Intent(Intent.ACTION_VIEW, myAppLinkToCheck).apply { `package` = "com.twitter.android" }
            try {
                if (requireContext().isIntentAvailable(i)) {
                    startActivity(i)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_link))))
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Unable to launch webpage", Toast.LENGTH_LONG).show()
            }
        }

        with(getString(R.string.facebook_link)) {
            // An empty facebook_link resource hides the row, its image and its label. The click
            // listener below is still attached to the hidden row.
            if (this == "") {
                requireView().findViewById<LinearLayout>(R.id.facebook).makeGone()
                requireView().findViewById<ImageView>(R.id.facebookImage).makeGone()
                requireView().findViewById<TextView>(R.id.facebookText).makeGone()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.facebook).setOnClickListener {
            val myAppLinkToCheck = Uri.parse(getString(R.string.facebook_link))
            val i = Intent(Intent.ACTION_VIEW, myAppLinkToCheck).apply { `package` = "com.facebook.android" }
            try {
                if (requireContext().isIntentAvailable(i)) {
                    startActivity(i)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_link))))
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Unable to launch webpage", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Asks the package manager for activities that accept the intent in the default category. One
     * or more matches means startActivity has a target to launch.
     */
    private fun Context.isIntentAvailable(intent: Intent): Boolean {
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    /**
     * Builds an ACTION_SEND intent whose subject is the subject string with the stored install
     * reference appended, and whose recipient array holds one address from resources. It is
     * wrapped in a chooser so the user picks the mail app.
     */
    private fun launchEmailIntent() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.screens_contactUs_emailSubject)}${AppPreferences.installReference}")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.screens_contactUs_emailButton)))
        startActivity(Intent.createChooser(intent, "Pick an Email provider"))
    }
}
