/*
 * Extends ShiJiaBean with a fileMap whose App_Pic list holds carousel images; fileMap or the list
 * may be null.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class ShiJiaDetailBean extends ShiJiaBean { //十佳商圈详情
    private FileMap fileMap;    //图片

    public FileMap getFileMap() {
        return fileMap;
    }

    public static class FileMap {
        private List<Image> App_Pic;    //轮播图

        public List<Image> getApp_Pic() {
            return App_Pic;
        }
    }
}
