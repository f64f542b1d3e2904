// The views of layout activity_welnobex_credit_selection_screen_r, as the Kotlin Android Extensions plugin offered them.
package kotlinx.android.synthetic.main.activity_welnobex_credit_selection_screen_r

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.welnobex.R

/**
 * Each property looks its view up with findViewById on every read, so nothing is held between
 * reads. This toolbar has the same name as the help center's toolbar but sits in another package,
 * so the import decides which one a call site gets.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tal_container: View get() = findViewById(R.id.tal_container)
val Activity.buy_credit_btn: View get() = findViewById(R.id.buy_credit_btn)
val Activity.send_gift_btn: View get() = findViewById(R.id.send_gift_btn)
val Activity.view_statement_txt: View get() = findViewById(R.id.view_statement_txt)
val Activity.redeem_voucher_container: View get() = findViewById(R.id.redeem_voucher_container)
val Activity.bal_container: View get() = findViewById(R.id.bal_container)
/**
 * Only the terms and the available balance amount are typed TextView; setting text on any other
 * view here needs a cast.
 */
val Activity.tal_credit_terms: TextView get() = findViewById(R.id.tal_credit_terms)
val Activity.avi_loading: View get() = findViewById(R.id.avi_loading)
val Activity.avail_bal_amount_txt: TextView get() = findViewById(R.id.avail_bal_amount_txt)
val Activity.credit_statment_container: View get() = findViewById(R.id.credit_statment_container)
val Activity.not_logged_in_view: View get() = findViewById(R.id.not_logged_in_view)
val Activity.btn_container: View get() = findViewById(R.id.btn_container)
val Activity.welnobex_credit_screen_login: View get() = findViewById(R.id.welnobex_credit_screen_login)
val Activity.exp_list_loading: View get() = findViewById(R.id.exp_list_loading)
val Activity.no_exp_tal_credit_container: View get() = findViewById(R.id.no_exp_tal_credit_container)
val Activity.exp_list_container: View get() = findViewById(R.id.exp_list_container)
/**
 * Typed RecyclerView so the expiry list's adapter can be set without a cast.
 */
val Activity.tal_credit_exp_list: RecyclerView get() = findViewById(R.id.tal_credit_exp_list)
/**
 * Like every property in this file, it is declared non-null, unlike btnLogin in the help center
 * bindings.
 */
val Activity.terms_condition_tip_container: View get() = findViewById(R.id.terms_condition_tip_container)
