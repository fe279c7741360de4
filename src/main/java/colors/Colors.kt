package colors

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The band behind the sort and filter chips, and the line under it. */
val LightGray: Color = AppColors.lightGray
