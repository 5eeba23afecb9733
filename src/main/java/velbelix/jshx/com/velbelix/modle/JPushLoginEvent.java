package velbelix.jshx.com.velbelix.modle;

public class JPushLoginEvent { //推送附加字段, type 为 "infomation" 时是异地登录
    private String type;

    public String getType() {
        return type;
    }
}
