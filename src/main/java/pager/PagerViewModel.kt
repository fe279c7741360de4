package pager

import com.evtatec.businesslogic.viewmodels.imageDetail.ImageDetailViewModel

/**
 * The media viewer's pager state, as its thumbnail strip reads and moves it.
 */
typealias PagerViewModel = ImageDetailViewModel
