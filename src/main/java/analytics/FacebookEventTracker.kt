/*
 * Maps app event names to Facebook standard app event names and parameters, then logs them through
 * one AppEventsLogger. Screen-view events all become fb_mobile_content_view and are told apart by
 * fb_content_type. Commerce events carry their whole parameter map as a single fb_content string.
 * Any name not listed is logged under its own name, with each param copied as a string field.
 */
package analytics

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

class FacebookEventTracker(
  private val logger: AppEventsLogger
) : EventTracker {

  override fun track(event: AnalyticsEvent) {
    val bundle = Bundle()
    // Each branch fills the bundle and yields the name to log. For example, product_searched with
    // query=shoes is logged as fb_mobile_search with fb_search_string=shoes, and its other params
    // are dropped.
    val eventName = when (event.name) {
      "product_searched" -> {
        event.params?.let {
          // With no query param, the search is logged with an empty bundle.
          it["query"]?.let { value ->
            bundle.putString("fb_search_string", value)
          }
        }
        "fb_mobile_search"

      }

      "product_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Product"
        )
        event.params?.let {
          // The map's toString form, such as {id=42, name=Shirt}, is sent as one string rather
          // than as separate fields.
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_content_view"
      }

      "variant_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Variant"
        )
        event.params?.let {
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_content_view"
      }

      "reviews_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Reviews"
        )
        event.params?.let {
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_content_view"
      }

      "cart_viewed" -> {
        // This screen view and the ones after it send only the content type; their params are
        // ignored.
        bundle.putString(
          "fb_content_type",
          "Cart"
        )
        "fb_mobile_content_view"
      }

      "account_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Account"
        )
        "fb_mobile_content_view"
      }

      "login_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Login"
        )
        "fb_mobile_content_view"
      }

      "signup_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Signup"
        )
        "fb_mobile_content_view"
      }

      "forgot_password_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Forgot Password"
        )
        "fb_mobile_content_view"
      }

      "locate_us_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Locate Us"
        )
        "fb_mobile_content_view"
      }

      "wishlist_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Wishlist"
        )
        "fb_mobile_content_view"
      }

      "order_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Orders"
        )
        "fb_mobile_content_view"
      }

      "loyalty_viewed" -> {
        bundle.putString(
          "fb_content_type",
          "Loyalty"
        )
        "fb_mobile_content_view"
      }

      "product_added_to_wishlist" -> {
        event.params?.let {
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_add_to_wishlist"
      }

      "product_added_to_cart" -> {
        event.params?.let {
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_add_to_cart"
      }

      "initialise_checkout" -> {
        event.params?.let {
          bundle.putString("fb_content", it.toString())

        }
        "fb_mobile_initiated_checkout"
      }

      "purchased" -> {
        event.params?.let {
          bundle.putString("fb_content", it.toString())
        }
        "fb_mobile_purchase"
      }

      else -> {
        // Null params give an empty bundle, and the event keeps its app name unchanged.
        event.params?.forEach {
          bundle.putString(it.key, it.value)
        }
        event.name
      }
    }
    logger.logEvent(eventName, bundle)
  }
}
