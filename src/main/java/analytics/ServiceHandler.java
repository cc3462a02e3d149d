/*
 * Runs tracker work on the looper it is given, choosing the step by message code, so the steps run
 * one at a time on that thread. Codes 1, 4 and 5 carry no payload; codes 3, 6 and 7 carry the
 * objects described below.
 */
package analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class ServiceHandler extends Handler {
    public ServiceHandler(EventTracker owner,
                          Looper looper) {
        super(looper);
        this.owner = owner;
    }

    private EventTracker owner;

    @Override
    public final void handleMessage(Message msg) {
        // Code 2 and any unknown code are ignored.
        switch (msg.what) {
            case 1:
                this.owner.dispatch();
                break;
            case 3:
                Context localContext = this.owner.context;
                // Code 3 carries a list of events to delete. The number of rows actually deleted
                // is taken off the send strategy's count.
                int deletedRows = EventStore.deleteEvents((List) msg.obj);
                if (this.owner.strategy != null)
                    this.owner.strategy.remove(deletedRows);
                break;
            case 7:
                // Code 7 carries a two-element array, an Integer then a String, which are passed
                // to storeEvent.
                Object[] values = (Object[]) msg.obj;
                EventTracker localTracker1 = this.owner;
                Context localContext1 = this.owner.context;
                EventTracker.storeEvent(localTracker1, (Integer) values[0], (String) values[1]);
                break;
            case 4:
                EventTracker tracker = this.owner;
                EventTracker.flushAndDispatch(tracker);
                break;
            case 5:
                EventTracker localTracker2 = this.owner;
                EventTracker.requestConfig(localTracker2);
                break;
            case 6:
                EventTracker localTracker3 = this.owner;
                // Code 6 carries a ConfigResponse to apply.
                ConfigResponse config = (ConfigResponse) msg.obj;
                EventTracker.applyConfig(localTracker3, config);
                break;
            case 2:
            default:
                ;
        }
    }
}
