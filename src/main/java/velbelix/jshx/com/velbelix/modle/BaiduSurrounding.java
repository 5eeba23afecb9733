package velbelix.jshx.com.velbelix.modle;

public class BaiduSurrounding extends Place { //周边地点, 与 Place 相同
}
