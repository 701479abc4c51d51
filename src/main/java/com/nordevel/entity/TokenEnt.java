/*
 * Holds a token response: a status code, a message and a data section carrying a token value, a
 * server public key, an AES key and a server version number.
 */
package com.nordevel.entity;

public class TokenEnt {
    private DataEntity data;

    /**
     * Returns an empty string instead of null, so callers can use the message without a null
     * check.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Because it is a primitive, statusCode reads 0 when it was never set.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    private String message;
    private int statusCode;

    public static class DataEntity {
        /**
         * Only tokenVal is null-safe here; the other three getters may return null.
         */
        public String getTokenVal() {
            return tokenVal == null ? "" : tokenVal;
        }

        public void setTokenVal(String tokenVal) {
            this.tokenVal = tokenVal;
        }

        public String getServerPubKey() {
            return serverPubKey;
        }

        public void setServerPubKey(String serverPubKey) {
            this.serverPubKey = serverPubKey;
        }

        public String getAesKey() {
            return aesKey;
        }

        public void setAesKey(String aesKey) {
            this.aesKey = aesKey;
        }

        public String getServerVerNo() {
            return serverVerNo;
        }

        public void setServerVerNo(String serverVerNo) {
            this.serverVerNo = serverVerNo;
        }

        private String tokenVal;
        private String serverPubKey;
        private String aesKey;
        private String serverVerNo;

        @Override
        public String toString() {
            // Lists all four fields with each value in single quotes; a null field prints as the
            // word null.
            return "DataEntity{" +
                    "tokenVal='" + tokenVal + '\'' +
                    ", serverPubKey='" + serverPubKey + '\'' +
                    ", aesKey='" + aesKey + '\'' +
                    ", serverVerNo='" + serverVerNo + '\'' +
                    '}';
        }
    }
}
