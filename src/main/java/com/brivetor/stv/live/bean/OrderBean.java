/*
 * Describes one order: status, submit time, order numbers, code, service id and name, source, id,
 * cost and pay type, plus a display name for the pay type.
 */
package com.brivetor.stv.live.bean;

public class OrderBean {
    /**
     * Pay type codes compared in getPayMethodName; payType arrives as a String, so these codes are
     * strings too.
     */
    private static final String PAY_TYPE_PAYPAL = "2";
    private static final String PAY_TYPE_POINT = "1";


    public int status;
    /**
     * A long that defaults to 0; nothing here fixes its unit.
     */
    public long subTime;
    public String orderNo;
    public String disOrderNo;
    public String code;
    public int serviceId;
    public String source;
    public int id;
    /**
     * A float, so amounts such as 0.1 are held only approximately.
     */
    public float cost;
    public String payType;
    public String serviceName;


    public String getCode() {
        return code;
    }

    public float getCost() {
        return cost;
    }

    public String getDisOrderNo() {
        return disOrderNo;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Maps known codes to names: "2" gives "Paypal", "1" gives "Point", and any other value, such
     * as "3", comes back unchanged. Calling equals on the constants means a null payType does not
     * throw; it just returns null.
     */
    public String getPayMethodName() {
        if (PAY_TYPE_PAYPAL.equals(payType)) {
            return "Paypal";
        } else if (PAY_TYPE_POINT.equals(payType)) {
            return "Point";
        }
        return payType;
    }

    public String getPayType() {
        return payType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public long getSubTime() {
        return subTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public void setDisOrderNo(String disOrderNo) {
        this.disOrderNo = disOrderNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTime(long subTime) {
        this.subTime = subTime;
    }
}
