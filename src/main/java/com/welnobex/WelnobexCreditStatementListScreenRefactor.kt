/*
 * Requests the credit statement from the server as soon as the screen is created and fills the
 * list from the reply. The loading view is hidden whichever way the request ends.
 */
package com.welnobex

import JsonModels.Response.TalabatCreditStatementResponse
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.welnobex.adapters.talabatcredit.WelnobexCreditStatementListAdapter
import com.welnobex.helpers.AppUrls
import com.welnobex.helpers.GsonRequest
import com.welnobex.helpers.WelnobexVolley

// The signed-in customer's credit statement, one row a movement.
class WelnobexCreditStatementListScreenRefactor : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welnobex_credit_statement_list_screen_r)
        val list = findViewById<RecyclerView>(R.id.statement_list)
        val empty = findViewById<TextView>(R.id.statement_empty)
        val loading = findViewById<View>(R.id.statement_loading)
        list.layoutManager = LinearLayoutManager(this)
        WelnobexVolley.addToRequestQueue(GsonRequest(AppUrls.WELNOBEX_CREDIT_STATEMENT, TalabatCreditStatementResponse::class.java, null,
            Response.Listener { response ->
                loading.visibility = View.GONE
                // A reply without rows becomes an empty list, so the adapter always gets a list
                // and the empty text shows.
                val rows = response.result ?: ArrayList()
                empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
                // The adapter is set only once the reply arrives, so the list stays blank while
                // loading.
                list.adapter = WelnobexCreditStatementListAdapter(rows, this)
            },
            Response.ErrorListener {
                loading.visibility = View.GONE
                // A failed request looks the same as a statement with no rows: the empty text
                // shows and no adapter is set.
                empty.visibility = View.VISIBLE
            }))
    }
}
