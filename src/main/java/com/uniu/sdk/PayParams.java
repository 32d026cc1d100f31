/*
 * Immutable value that carries one payment request from the game to the channel's IPay. Every
 * field is set once in the constructor and read through a getter, with no checks, so a null passes
 * straight through.
 */
package com.uniu.sdk;

/**
 * One payment as the game asks for it. The money is in hundredths.
 */
public class PayParams {
    /**
     * An amount in hundredths of the currency unit, so 600 means 6.00; an int tops out at
     * 21,474,836.47 units.
     */
    private final int money;
    private final String deviceId;
    private final String accountId;
    private final String roleId;
    private final String serverId;
    private final String productId;
    private final String orderId;

    public PayParams(int money, String deviceId, String accountId, String roleId, String serverId,
                     String productId, String orderId) {
        this.money = money;
        this.deviceId = deviceId;
        this.accountId = accountId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.productId = productId;
        this.orderId = orderId;
    }

    public int getMoney() {
        return money;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}
