/*
 * A page of MyRow entries plus the total count; unlike BaseResponse, total here is text, not an
 * int.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class MyShenHuoJson { //生活服务列表 {total, rows}
    private String total;    //总条数
    private List<MyRow> rows;

    public String getTotal() {
        return total;
    }

    public List<MyRow> getRows() {
        return rows;
    }
}
