package datamodels

// A part of the customer's credit and when it expires (expiryDays: days left).
data class TalabatCreditExpListBal(
    val balance: Float?,
    val expiryDate: String?,
    val expiryDateStr: String?,
    val expiryText: String?,
    val expiryDays: Int?
)
