package app.pages2

import app.product.OmfProductVariant
import com.network.core.dto.pages.ComponentValue
import player.VideoController

/** Fills this controller's playlist with [product]'s media, one component per media node. */
fun VideoController.setProduct(product: OmfProductVariant) = MediaComponentsLambda(product, this)()

/** A video's still picture, its poster; a plain picture has none. */
val ComponentValue.thumbnailUrl: String?
    get() = if (videoSrc != null) imageSrc else null
