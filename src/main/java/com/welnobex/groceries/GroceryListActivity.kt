package com.welnobex.groceries

import androidx.appcompat.app.AppCompatActivity

// TEMP placeholder: the groceries helper's GroceryListActivity replaces it.
class GroceryListActivity : AppCompatActivity()
