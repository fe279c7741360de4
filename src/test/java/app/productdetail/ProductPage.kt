package app.productdetail

import com.evtatec.app.RunningApp

/** Taps the card of [title] in the home page's grid and waits for its product page. */
internal fun RunningApp.openFromHome(title: String) {
    await(title)
    click(title)
    await("You may like")
}
