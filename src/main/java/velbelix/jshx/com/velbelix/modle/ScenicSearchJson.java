/*
 * Search reply holding msg and a list of the nested ResultBean, a lighter scenic entry than
 * ScenicBean with id, name, summary, distance and image.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ScenicSearchJson {
    private String msg;
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Because it is static, it can be created without any ScenicSearchJson instance; its backup
     * field carries the summary text.
     */
    public static class ResultBean {
        private String id;
        private String scenicareaname;    //景区名称
        private String backup;    //简介
        private String distance;    //距离
        private String appImg;

        public String getId() {
            return id;
        }

        public String getScenicareaname() {
            return scenicareaname;
        }

        public String getBackup() {
            return backup;
        }

        public String getDistance() {
            return distance;
        }

        public String getAppImg() {
            return appImg;
        }
    }
}
