/*
 * Mutable order record passed to PayCallback; it holds only getters and setters and no logic.
 */
package com.sp.sdk.entity;

/**
 * 支付订单
 */
public class PayOrder {
    private int money;
    private String extendInfo;
    private String account;
    private String accountname;
    private String orderid;
    /**
     * A primitive field, so it is false until set, just as money and status start at 0.
     */
    private boolean processing;
    private String productid;
    private String productname;
    private String productdesc;
    private int status;
    private String msg;

    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public String getExtendInfo() { return extendInfo; }
    public void setExtendInfo(String extendInfo) { this.extendInfo = extendInfo; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getAccountname() { return accountname; }
    public void setAccountname(String accountname) { this.accountname = accountname; }
    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
    public boolean isProcessing() { return processing; }
    public void setProcessing(boolean processing) { this.processing = processing; }
    public String getProductid() { return productid; }
    public void setProductid(String productid) { this.productid = productid; }
    public String getProductname() { return productname; }
    public void setProductname(String productname) { this.productname = productname; }
    public String getProductdesc() { return productdesc; }
    public void setProductdesc(String productdesc) { this.productdesc = productdesc; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
