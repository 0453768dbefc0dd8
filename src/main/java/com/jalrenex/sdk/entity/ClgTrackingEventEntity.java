/*
 * Carries user, server, role, product, registration and price details for a tracking event as
 * strings, built through the nested Builder. The private constructor copies each Builder field, so
 * instances come only from build(), and any field not set stays null.
 */
package com.jalrenex.sdk.entity;

public class ClgTrackingEventEntity {
    private String userId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String registerMethod;
    /**
     * Price is kept as text. The checkout tracking parses it with Double.parseDouble, so there it
     * must hold a decimal number like "4.99".
     */
    private String price;

    private ClgTrackingEventEntity(Builder builder) {
        userId = builder.userId;
        serverCode = builder.serverCode;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        productId = builder.productId;
        registerMethod = builder.registerMethod;
        price = builder.price;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegisterMethod() {
        return registerMethod;
    }

    public String getPrice() {
        return price;
    }



    /**
     * Each setter stores its value and returns this for chaining, as in new
     * Builder().roleId("r1").roleLevel("5").build(). Setting a field twice keeps the last value.
     */
    public static final class Builder {
        private String userId;
        private String serverCode;
        private String serverName;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String productId;
        private String registerMethod;
        private String price;


        public Builder() {
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder serverCode(String val) {
            serverCode = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder roleLevel(String val) {
            roleLevel = val;
            return this;
        }

        public Builder productId(String val) {
            productId = val;
            return this;
        }

        public Builder registerMethod(String val) {
            registerMethod = val;
            return this;
        }

        public Builder price(String val) {
            price = val;
            return this;
        }


        /**
         * Each call creates a new entity from the Builder's current values, so one Builder can
         * yield several entities. Later setter calls do not change entities already built.
         */
        public ClgTrackingEventEntity build() {
            return new ClgTrackingEventEntity(this);
        }
    }
}
