package com.alrotia.carmanagement.ui.connect

import androidx.appcompat.app.AppCompatActivity

// The connect screen that MainActivity starts for a result; the connect issue gives it its graph,
// its shared view model and its result (RESULT_OK with KEY_RESULT_BRAND).
class ConnectCarActivity : AppCompatActivity()
