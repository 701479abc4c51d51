package nyk.gf.com.nyklib.bean;

/**
 * One server reply as BaseBusiness reads it: statusCode (1 = success, 100 = token expired),
 * message, data (the JSON text, once decrypted), dataType (empty when the reply has no data) and
 * the simple name of the screen that sent the request.
 */
public class ResultInfo {

    /**
     * 0 until set.
     */
    private int status;
    private String message;
    private String data;
    private String dataType;
    /**
     * Only toString reads this; there is no getter.
     */
    private String simpleName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    @Override
    public String toString() {
        // data comes last and in full, so this prints the whole reply.
        return "ResultInfo{status=" + status + ", message=" + message + ", dataType=" + dataType
                + ", simpleName=" + simpleName + ", data=" + data + "}";
    }
}
