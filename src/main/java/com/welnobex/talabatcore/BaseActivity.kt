/*
 * Activity base that places the fragment from fragment() into the content area.
 */
package com.welnobex.talabatcore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that only hosts its one fragment, full screen.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun fragment(): BaseFragment<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            val fragment = fragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
