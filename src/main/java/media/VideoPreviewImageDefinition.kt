package media

import com.shopify.buy3.Storefront

/** Selects the url of a video's preview image, for the product media selection. */
class VideoPreviewImageDefinition : Storefront.ImageQueryDefinition {
    override fun define(image: Storefront.ImageQuery) {
        image.field("url")
    }
}
