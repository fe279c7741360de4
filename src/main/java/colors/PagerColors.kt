package colors

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The current page's dot under a media pager, and the other pages' dots there. */
val indicatorActiveColor: Color get() = AppColors.primaryHover
val indicatorInactiveColor: Color get() = AppColors.outline

/** The current page's dot drawn over a picture, and the other pages' dots there. */
val dotActiveColor: Color get() = AppColors.primaryHover
val dotInactiveColor: Color get() = AppColors.white
