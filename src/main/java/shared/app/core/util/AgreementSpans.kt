package shared.app.core.util

import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.jalvovio.browser.R
import com.oblevel.browser.PlainWebViewActivity

/** A link in a text that opens one of the app's agreement pages. */
open class AgreementSpan(private val context: Context, private val titleRes: Int, private val urlRes: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        context.startActivity(
            Intent(context, PlainWebViewActivity::class.java)
                .putExtra("title", context.getString(titleRes))
                .putExtra("url", context.getString(urlRes))
        )
    }
}

class PrivacyPolicySpan(context: Context) : AgreementSpan(context, R.string.set_privacy_policy, R.string.privacy_policy_url)

class UserAgreementSpan(context: Context) : AgreementSpan(context, R.string.set_user_agreement, R.string.user_agreement_url)
