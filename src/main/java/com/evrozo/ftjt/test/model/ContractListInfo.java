/*
 * Holds the parsed order list reply, with each order's id, name and sign state.
 */
package com.evrozo.ftjt.test.model;

import java.util.List;

/**
 * Order/myOrder: the user's orders, each with its contract's sign state.
 */
public class ContractListInfo {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The order's id.
         */
        private int oid;
        private String name;
        /**
         * An int sign state; its values are not interpreted in this class.
         */
        private int is_sign;

        public int getOid() {
            return oid;
        }

        public String getName() {
            return name;
        }

        public int getIs_sign() {
            return is_sign;
        }
    }
}
