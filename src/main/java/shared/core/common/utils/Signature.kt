package shared.core.common.utils

/** A field's text in a request signature: empty when absent. */
fun String?.signatureText(): String = this ?: ""

/** A number's text in a request signature: empty when absent. */
fun Number?.signatureNumber(): String = this?.toString() ?: ""
