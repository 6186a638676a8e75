/*
 * Shows a feedback screen where the user types a message and an optional contact, then submits
 * both with device and app details. onCreateView must run first, because it assigns every lateinit
 * view, the view model and the loading dialog that the text watcher, click handler and companion
 * accessor use. Typing updates the commit button's colour and clickability and a character
 * counter. On commit the text is checked, a 16-character device id is built and cached in
 * androidId, and a Detail is handed to FeedbackViewModel.submit. The result LiveData goes to a
 * ResultObserver bound to this fragment.
 */
package com.oblevel.browser.settings

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.jalvovio.browser.R
import com.umeng.commonsdk.UMConfigure
import com.oblevel.browser.data.model.Detail
import com.oblevel.browser.view.LoadingDialog

import java.util.regex.Pattern

import app.browser.core.utils.ToastUtils
import shared.app.core.settings.BackClickListener
import com.jalvovio.browser.settings.FeedbackViewModel
import shared.app.core.settings.OaidCallback
import shared.app.core.settings.ResultObserver

import mozilla.components.support.base.feature.UserInteractionHandler

//反馈界面
class FeedbackFragment : Fragment(), View.OnClickListener, UserInteractionHandler, TextWatcher {
    private lateinit var toolbar: Toolbar
    private lateinit var title: TextView
    private lateinit var commitButton: TextView
    private lateinit var contentEdit: EditText
    private lateinit var numberText: TextView
    private lateinit var contactEdit: EditText
    private lateinit var viewModel: FeedbackViewModel
    /**
     * Starts empty and is filled on the first commit. An empty value makes the next commit look up
     * the id again.
     */
    private var androidId: String = ""
    private lateinit var loadingDialog:LoadingDialog
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs only for contentEdit, the one field this watcher is added to. When it is empty the
     * button is not clickable and uses the subtitle colour; any text makes it clickable in the
     * highlight colour.
     */
    override fun afterTextChanged(s: Editable) {
        val num = s.length
        if (num == 0) {
            commitButton.isClickable = false
            commitButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSubTitle
                )
            )
        } else {
            commitButton.isClickable = true
            commitButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorHighlight
                )
            )
        }
        // Shows the current length against 200, for example "37/200"; this code does not enforce
        // that limit.
        numberText.text = "$num/200"
    }

    companion object {
        /**
         * Lets code holding the fragment reach its dialog. It throws
         * UninitializedPropertyAccessException if called before onCreateView has assigned
         * loadingDialog.
         */
        fun getLoadingDialog(fragment: FeedbackFragment):LoadingDialog {
            return fragment.loadingDialog
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_feedback, container, false)
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // for as long as the fragment does.
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        toolbar = rootView.findViewById(R.id.feedack_toolbar)
        title = rootView.findViewById(R.id.toolbar_title)
        title.setText(R.string.set_feedback)
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
        toolbar.setNavigationOnClickListener(BackClickListener(this))
        commitButton = rootView.findViewById(R.id.feedback_commit)
        commitButton.setOnClickListener(this)
        contentEdit = rootView.findViewById(R.id.feedback_content)
        contentEdit.addTextChangedListener(this)
        numberText = rootView.findViewById(R.id.feedback_num)
        contactEdit = rootView.findViewById(R.id.edt_lianxi)
        loadingDialog = LoadingDialog.create(requireContext())
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed.
        viewModel.resultLiveData.observe(viewLifecycleOwner, ResultObserver(this))
        UMConfigure.getOaid(requireContext(), OaidCallback(this))
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        contentEdit.removeTextChangedListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.feedback_commit) {
            // An empty message stops the commit with a hint toast before any id lookup or contact
            // check.
            if (contentEdit.text.isEmpty()) {
                showToast(R.string.set_feedback_hint)
                return
            }

            if (androidId == "") {
                var ANDROID_ID = Settings.Secure.getString(
                    requireContext().contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                // pad or cut the id to exactly 16 characters
                androidId = if (!TextUtils.isEmpty(ANDROID_ID) && ANDROID_ID.length < 16) {
                    // Pads a short id with '9' up to 16 characters; for example, a 13-character id
                    // gets three nines appended.
                    for (i in 0 until (16 - ANDROID_ID.length)) {
                        ANDROID_ID += "9"
                    }
                    ANDROID_ID
                } else if (!TextUtils.isEmpty(ANDROID_ID) && ANDROID_ID.length > 16) {
                    // Keeps only the first 16 characters of a longer id. A null or empty id leaves
                    // androidId as "".
                    ANDROID_ID.substring(0, 16)
                } else if (!TextUtils.isEmpty(ANDROID_ID) && ANDROID_ID.length == 16) {
                    ANDROID_ID
                } else {
                    ""
                }
            }

           // An empty contact skips validation. Otherwise the text must match the email pattern,
           // the 11-digit number pattern, or 5 to 19 letters, digits, underscores or hyphens (for
           // example "ab_12"). If it matches none, a toast is shown and nothing is submitted.
           if (contactEdit.text.isNotEmpty()){
                val pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
               if (!pattern.matcher(contactEdit.text.toString()).matches()){
                   val pattern1 = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
                   if (!pattern1.matcher(contactEdit.text.toString()).matches()){
                       if (TextUtils.isEmpty(contactEdit.text.toString()) || !Pattern.compile(
                               "^[a-zA-Z0-9_-]{5,19}$"
                           ).matcher(contactEdit.text.toString()).matches()
                       ) {
                           showToast(R.string.feedback_check_phone_email)
                           return
                       }
                   }
               }
            }
            // Validation ran on the untrimmed text, but trimmed values are what get sent.
            val content = contentEdit.text.toString().trim()
            val contact = contactEdit.text.toString().trim()
            // Detail gets the brand in the model slot and the device model in the system slot,
            // followed by the app version name and the OS release.
            val model = Build.BRAND
            val system = Build.MODEL
            val versionName = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            ).versionName
            val versionRelease = Build.VERSION.RELEASE
            viewModel.submit(
                Detail(
                    content,
                    contact,
                    androidId,
                    model,
                    system,
                    versionName,
                    versionRelease
                )
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning false means this fragment does not consume the home press.
     */
    override fun onHomePressed(): Boolean {
        return false
    }

    /**
     * Returning false leaves back handling to the caller instead of consuming it here.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    private fun showToast(@StringRes resId: Int) {
        // Each call makes a fresh toast through ToastUtils and shows it with long duration.
        val toast = ToastUtils.instance.createToast()
        toast.setText(resId)
        toast.duration = Toast.LENGTH_LONG
        ToastUtils.instance.show(toast)
    }
}
