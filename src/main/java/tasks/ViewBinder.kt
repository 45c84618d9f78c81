package tasks

/**
 * A Runnable whose kind picks the job (an R8-merged lambda class). The only kind used here is 3,
 * the controller's updateTimeTask, which captures nothing and so has nothing to update.
 */
class ViewBinder(private val kind: Int) : Runnable {
    override fun run() {
    }
}
