/*
 * Adapts EventLogFragment callbacks into a one-argument function: actionId 0 passes the List to
 * applyLogs, and every other id passes it to refreshAfterDestroy, both with the stored fragment.
 */
package app.stats.tabs;

import com.example.kamai2.trackers.stats.EventLogFragment;

import java.util.List;

public final class EventLogListAction implements V9.c_2 {
    public final int actionId;
    public final EventLogFragment fragment;

    public EventLogListAction(EventLogFragment eventLogFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = eventLogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.actionId) {
            case 0:
                return EventLogFragment.applyLogs(this.fragment, (List) obj);
            default:
                return EventLogFragment.refreshAfterDestroy(this.fragment, (List) obj);
        }
    }
}
