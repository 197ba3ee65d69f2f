/*
 * Read-only record of one order, filled field by field from JSON because it has no setters. Amount
 * and updatedAt stay as the server's text, not numbers or dates.
 */
package gk.lorrara.paid.model;

/**
 * One order of the user (get-user-order-history); paymentStatus "TXN_SUCCESS" is a paid order.
 */
public class TransactionHistoryBean {
    private int id;
    private String orderId;
    private String paymentStatus;
    private String title;
    private String amount;
    private String updatedAt;

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
