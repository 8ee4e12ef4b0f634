package base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/** A screen whose content is the given layout, set when the screen is created. */
abstract class BaseActivity(@LayoutRes layout: Int) : AppCompatActivity(layout)
