package lib.app.base.repository

import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.data.api.CareService
import com.oblevel.browser.data.model.BaseResponse
import com.oblevel.browser.data.model.CareRequest
import com.oblevel.browser.data.model.Detail
import java.security.MessageDigest
import retrofit2.Response

/** The app's server calls the view models use. */
class AppContainer private constructor() {
    private val careService by lazy { CareService.create(AppInstance.applicationContext) }

    fun feedbackService() = FeedbackService(careService)

    companion object {
        val shared by lazy { AppContainer() }
    }
}

/** Sends feedback to the server, signed by its content. */
class FeedbackService(private val service: CareService) {
    /** The request, sent when awaited. */
    fun feedbackRequest(detail: Detail): FeedbackCall = FeedbackCall {
        val ts = System.currentTimeMillis()
        service.feedback(CareRequest(sign = md5(detail.toSignatureString()), detail = detail, ts = ts))
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}

/** A server call not sent yet. */
class FeedbackCall(val send: suspend () -> Response<BaseResponse>)

/** What the server made of a feedback. */
sealed class FeedbackResult {
    object Success : FeedbackResult()
    class Failure(val message: String) : FeedbackResult()
}
