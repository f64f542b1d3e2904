/*
 * Request body carrying one device identifier, which starts as an empty string.
 */
package datamodels.offboarding

class MaskTokenRequest {
    var DeviceUDID : String = ""
}
