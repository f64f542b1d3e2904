package tracking.gtm

object TrackingUtils {
    enum class ResetPasswordOption(val value: String) {
        Failed("failed")
    }

    // the kind of location prompt the user answered: the system's permission dialog
    var locationPromptType = "native"

    enum class TrackingGpsStatus(val value: String) {
        Enabled("enabled"),
        Disabled("disabled"),
        PermissionDenied("permission_denied")
    }
}
