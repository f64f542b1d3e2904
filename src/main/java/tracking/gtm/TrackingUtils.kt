package tracking.gtm

object TrackingUtils {
    enum class ResetPasswordOption(val value: String) {
        Failed("failed")
    }
}
