// The views of layout activity_help_center_new, as the Kotlin Android Extensions plugin offered them.
package kotlinx.android.synthetic.main.activity_help_center_new

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welnobex.R

/**
 * Each property here calls findViewById on every read and caches nothing, so each read repeats the
 * lookup. The views are only found once the activity's content holds this layout.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.back_btn: View get() = findViewById(R.id.back_btn)
val Activity.swipe_container: SwipeRefreshLayout get() = findViewById(R.id.swipe_container)
val Activity.nested_scrollview: NestedScrollView get() = findViewById(R.id.nested_scrollview)
/**
 * The order rail and the FAQ list are typed RecyclerView, so callers can set adapters without a
 * cast.
 */
val Activity.recent_order_list_rail: RecyclerView get() = findViewById(R.id.recent_order_list_rail)
val Activity.faq_section_list: RecyclerView get() = findViewById(R.id.faq_section_list)
val Activity.faq_section_title: TextView get() = findViewById(R.id.faq_section_title)
val Activity.faq_loading_view: View get() = findViewById(R.id.faq_loading_view)
val Activity.title_container: View get() = findViewById(R.id.title_container)
val Activity.guest_user_section: View get() = findViewById(R.id.guest_user_section)
/**
 * This is the only property typed View?, so callers must handle a missing login button; the others
 * are declared non-null.
 */
val Activity.btnLogin: View? get() = findViewById(R.id.btnLogin)
/**
 * These containers are typed as plain View, so anything beyond View's own methods needs a cast.
 */
val Activity.user_order_session_container: View get() = findViewById(R.id.user_order_session_container)
val Activity.user_order_loading: View get() = findViewById(R.id.user_order_loading)
val Activity.no_order_session_container: View get() = findViewById(R.id.no_order_session_container)
val Activity.no_orders_text2: TextView get() = findViewById(R.id.no_orders_text2)
val Activity.no_orders_text3: TextView get() = findViewById(R.id.no_orders_text3)
