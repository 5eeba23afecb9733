package velbelix.jshx.com.velbelix.modle;

public class BaseResponse { //列表返回 {msg, total, result}
    private int total;    //总条数

    public int getTotal() {
        return total;
    }
}
