/*
 * Response holding one read-only nullable result string, which starts as an empty string.
 */
package datamodels.offboarding

class MaskTokenResponse {
    val ReturnResult : String ? = ""
}
