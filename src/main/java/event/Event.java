/*
 * Wraps a final payload; EventBus picks listeners by the payload's runtime type.
 */
package event;

/**
 * 事件总线上传递的事件，data 为内容
 */
public class Event<T> {
    public final T data;

    public Event(T data) {
        this.data = data;
    }
}
