/*
 * Stand-in for the client.core event bus (see client.core.Core): receives the events pushed to a
 * group it has joined.
 */
package client.core.model;

public interface EventListener {

    void onEvent(Event event);
}
