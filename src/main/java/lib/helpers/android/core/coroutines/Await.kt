package lib.helpers.android.core.coroutines

import lib.app.base.repository.FeedbackCall
import lib.app.base.repository.FeedbackResult

/** Sends the call: success when the server answers code 0; otherwise [message], or the server's own message. */
suspend fun FeedbackCall.awaitOrError(message: String): FeedbackResult = try {
    val response = send()
    val body = response.body()
    when {
        response.isSuccessful && body?.code == 0 -> FeedbackResult.Success
        response.isSuccessful && body != null && body.msg.isNotBlank() -> FeedbackResult.Failure(body.msg)
        else -> FeedbackResult.Failure(message)
    }
} catch (e: Exception) {
    FeedbackResult.Failure(message)
}
