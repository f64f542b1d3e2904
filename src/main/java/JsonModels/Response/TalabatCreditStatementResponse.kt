package JsonModels.Response

import datamodels.TalabatCreditStatementR

// The customer's credit statement, newest row first.
class TalabatCreditStatementResponse {
    var result: ArrayList<TalabatCreditStatementR>? = null
}
