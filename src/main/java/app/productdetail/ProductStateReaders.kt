package app.productdetail

import androidx.compose.runtime.State
import app.product.OmfProductVariant

/**
 * The product the page shows, or null while none has loaded.
 */
internal fun State<OmfProductVariant?>.readItemProduct(): OmfProductVariant? = value

@JvmName("readItemProductOf")
internal fun readItemProduct(state: State<OmfProductVariant?>): OmfProductVariant? = state.value
