package app.pages4

import kotlinx.coroutines.Job

/**
 * A holder of a page's running jobs: the page load, the refresh of its collection grids and the
 * update of its product grids, so they can be cancelled together.
 */
interface WithVmHolder {
    val loadJob: Job?
    val refreshJob: Job?
    val updateJob: Job?
}
