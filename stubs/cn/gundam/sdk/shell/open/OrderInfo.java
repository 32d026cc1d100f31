// Stand-in for the UC game SDK's order, as its pay events carry it.
package cn.gundam.sdk.shell.open;

/**
 * Empty here, whereas the UC SDK's OrderInfo carries the order's id and amount.
 */
public class OrderInfo {
}
