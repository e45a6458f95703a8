// Stand-in for the channel sign-in and billing SDK's order bean.
package com.sqsdk.union.open.bean;

public class PayInfo {
    private String orderID;
    private String extension;
    private int price;
    private String productId;
    private int buyNum;
    private String productName;
    private String productDesc;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** The price in cents. */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
