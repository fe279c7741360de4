/*
 * Adds one lazy-list item per URI returned by getSelectedUris, each showing the image with a
 * detail action and a remove action.
 */
package review

import android.net.Uri
import app.navigation.AppRouter
import app.widget.model.ContentType
import com.network.core.dto.pages.Component
import com.network.core.dto.pages.ComponentValue
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class ImageRowContent(
    val imagesState: MutableState<ArrayList<Uri>>,
    val host: AppRouter,
    val viewModel: WriteReviewViewModel,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        p1.items(count= getSelectedUris(imagesState).size) { index ->
            ReviewImageItem(
                url = getSelectedUris(imagesState)[index].toString(),
                onClick = {
                    host.openImageDetail(
                        index = index,
                        images = getSelectedUris(imagesState)
                            .map { uris ->
                                Component(
                                    type = ContentType.image_with_title,
                                    value = ComponentValue(
                                        null, uris.toString(), null, null, null, null
                                    ),
                                )
                            })
                },
                onRemove = {
                    viewModel.attachments.value = getSelectedUris(imagesState).filter { uri ->
                        uri != imagesState.value[index]
                    } as ArrayList<Uri>
                },
            )
        }
    }
}
