package datamodels

// A row of the customer's credit statement: what was credited (amount > 0) or spent, and the balance after it.
class TalabatCreditStatementR(
    val dateStr: String?,
    val timeStr: String?,
    val details: String?,
    val expiryDetails: String?,
    val total: Float,
    val amount: Float
)
