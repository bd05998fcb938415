/*
 * Callback that EventBus runs on the posting thread for each matching event.
 */
package event;

/**
 * 事件总线的订阅者
 */
public interface EventListener<T> {
    void onEvent(Event<T> event);
}
