/*
 * When invoked, converts a product variant's media nodes into Component entries and hands them to
 * the VideoController in a single setVideos call. ExternalVideo, MediaImage and Storefront.Video
 * nodes each map to their own content type. The preview or image URL goes in as the second
 * ComponentValue argument and the playable URL as the third. Null media yields an empty list.
 */
package app.pages2

import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import com.shopify.buy3.Storefront
import app.product.OmfProductVariant
import app.widget.model.ContentType
import app.widget.model.ContentType.external_video
import app.widget.model.ContentType.image_with_title
import player.VideoController

class MediaComponentsLambda(
    val page: OmfProductVariant,
    val onLoaded: VideoController,
) : () -> Unit {
    override operator fun invoke() {
        val medias = page.product.media?.nodes.orEmpty()
        val medias_components: MutableList<Component> =
            ArrayList<Component>(medias.size)
        for (media in medias) {
            var component: Component? = null
            // An external video keeps its embed URL rather than a direct source URL.
            if (media is Storefront.ExternalVideo) {
                val video = media
                val previewImage =
                    video.previewImage.url
                val url = video.embedUrl
                component = Component(
                    type = external_video,
                    value = ComponentValue(null, previewImage, url, null, null, null)
                )
            } else if (media is Storefront.MediaImage) {
                val image = media
                val imageSrc =
                    image.image.url
                component = Component(
                    type = image_with_title,
                    value = ComponentValue(null, imageSrc, null, null, null, null)
                )
            } else if (media is Storefront.Video) {
                val video = media
                val thumbnail =
                    video.previewImage.url
                val sources = video.sources
                // Only the first source is used; with no sources, the URL stays null.
                val videoSrc =
                    sources.firstOrNull()?.url
                component = Component(
                    type = ContentType.video,
                    value = ComponentValue(null, thumbnail, videoSrc, null, null, null)
                )
            }
            // Any other media type becomes an empty image_with_title placeholder, so the list
            // keeps one entry per media node, in the same order.
            if (null == component) {
                component = Component(
                    type = image_with_title,
                    value = ComponentValue(null, null, null, null, null, null)
                )
            }
            medias_components.add(component)
        }
        onLoaded.setVideos(medias_components)
    }
}
