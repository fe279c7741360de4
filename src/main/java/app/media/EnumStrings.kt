package app.media

import app.account.StoryType
import com.shopify.buy3.Storefront
import media.VideoPreviewImageDefinition

/**
 * The selection of a product's media nodes, one fragment per media type: an image's url, a
 * video's preview image and source urls, an external video's embed url and preview image. Each
 * fragment is closed by its own '}'.
 */
class EnumStrings : Storefront.MediaQueryDefinition {
    override fun define(media: Storefront.MediaQuery) {
        val sb = media.builder
        media.inlineFragment("MediaImage")
        Storefront.MediaImageQuery(sb).image(StoryType())
        sb.append('}')
        media.inlineFragment("Video")
        val video = Storefront.VideoQuery(sb)
        video.previewImage(VideoPreviewImageDefinition())
        video.field("sources")
        sb.append('{')
        Storefront.VideoSourceQuery(sb).url()
        // The first brace closes sources and the second closes the Video fragment.
        sb.append('}').append('}')
        media.inlineFragment("ExternalVideo")
        val externalVideo = Storefront.ExternalVideoQuery(sb)
        externalVideo.field("embedUrl")
        externalVideo.previewImage(StoryType())
        sb.append('}')
    }
}
