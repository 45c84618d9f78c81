package coroutines;

/**
 * Holds the state of SuspendTask.execute between suspensions. label records where to resume and
 * result holds the value it resumes with.
 */
public final class SuspendTaskContinuation extends N9.c_2 {
    public SuspendTask savedTask;
    public ja.b_2 savedValue;
    public final SuspendTask task;
    public int label;
    public Object result;

    public SuspendTaskContinuation(SuspendTask suspendTask, N9.c_2 continuation) {
        super(continuation);
        this.task = suspendTask;
    }

    // Stores the resumed value, flags the resumption and re-enters the suspending method.
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.task.execute(this);
    }
}
