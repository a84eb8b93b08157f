/*
 * Stand-in for the client.core event bus, an outside library that can't be had: listeners join a
 * group by name and an event pushed to a group is handed to each of its listeners, in memory, on
 * the pushing thread.
 */
package client.core;

import client.core.model.Event;
import client.core.model.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Core {

    private static final Core INSTANCE = new Core();

    private final Map<String, List<EventListener>> mGroups = new HashMap<String, List<EventListener>>();

    public static Core I() {
        return INSTANCE;
    }

    public synchronized void addListener(String group, EventListener listener) {
        List<EventListener> listeners = mGroups.get(group);
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            mGroups.put(group, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(String group, EventListener listener) {
        List<EventListener> listeners = mGroups.get(group);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void push(Event event) {
        List<EventListener> listeners;
        synchronized (this) {
            List<EventListener> group = event.getTo() == null ? null : mGroups.get(event.getTo().getGroup());
            if (group == null) {
                return;
            }
            listeners = new ArrayList<EventListener>(group);
        }
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
