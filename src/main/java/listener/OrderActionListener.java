/*
 * Callbacks for the order list, each taking an order or refund id.
 */
package listener;

/**
 * 订单列表里的操作
 */
public interface OrderActionListener {
    void cancelOrder(String id);

    void buyAgain(String id);

    void deleteOrder(String id);

    void cancelRefund(String refundId);
}
