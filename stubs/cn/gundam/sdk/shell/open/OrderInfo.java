// Stand-in for the UC game SDK's order, as its pay events carry it.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final double orderAmount;
    private final String payWay;

    public OrderInfo(String orderId, double orderAmount, String payWay) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getPayWay() {
        return payWay;
    }
}
