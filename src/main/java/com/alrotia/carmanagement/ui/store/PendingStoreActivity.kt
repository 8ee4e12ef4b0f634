package com.alrotia.carmanagement.ui.store

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

// Placeholder for the store screen until the store issue compiles StoreActivity.kt (excluded in
// the pom until then): the intro and the main screen start this class by that name. The store
// issue deletes this file.
class StoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("StoreActivity", "store opened from ${intent.getStringExtra("EXTRA_ENTRY_POINT")}")
    }
}
