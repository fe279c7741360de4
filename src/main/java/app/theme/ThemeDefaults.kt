package app.theme

import androidx.compose.material3.Typography

/**
 * Default Material3 typography for MaterialTheme; custom styles are in app.theme.AppTypography.
 */
val indication = Typography()
