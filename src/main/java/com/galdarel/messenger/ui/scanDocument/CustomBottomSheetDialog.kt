/*
 * Supplies a BottomSheetDialog that always uses CustomBottomSheetStyle, so callers pass only a
 * context.
 */
package com.galdarel.messenger.ui.scanDocument

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galdarel.messenger.R

class CustomBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.CustomBottomSheetStyle)
