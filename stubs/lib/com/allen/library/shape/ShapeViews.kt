// Stand-in for the com.allen.library shape views (not served by Maven Central): a plain TextView and
// Button, their background coming from the layout.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView

class ShapeTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)

class ShapeButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)
