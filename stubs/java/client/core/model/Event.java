/*
 * Stand-in for the client.core event bus (see client.core.Core): an event and the group it is
 * addressed to.
 */
package client.core.model;

public class Event {

    private Notifiers mTo;

    public void setTo(Notifiers to) {
        mTo = to;
    }

    public Notifiers getTo() {
        return mTo;
    }
}
