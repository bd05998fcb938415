/*
 * Keeps one process-wide bus that maps each listener to a payload type and delivers events on the
 * posting thread. register and unregister change the map under the bus lock; post collects
 * matching listeners under that lock, then calls them outside it, so a listener may register or
 * unregister during delivery.
 */
package event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内事件总线：按事件内容的类型分发给订阅者
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    /**
     * Insertion-ordered, so matching listeners run in registration order; registering an existing
     * listener again only replaces its type.
     */
    private final Map<EventListener, Class<?>> listeners = new LinkedHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    /**
     * The listener gets every posted event whose data is of the given type.
     */
    public synchronized <T> void register(EventListener<T> listener, Class<T> type) {
        listeners.put(listener, type);
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers the event on the calling thread.
     */
    @SuppressWarnings("unchecked")
    public void post(Event event) {
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<EventListener, Class<?>> entry : listeners.entrySet()) {
                // isInstance is false for null, so an event with null data reaches no listener.
                if (entry.getValue().isInstance(event.data)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EventListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
