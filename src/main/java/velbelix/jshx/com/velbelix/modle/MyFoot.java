/*
 * Records one visited entry as data: a time string plus two nested holders, one for a scenic area
 * name and one for a picture path. Both holders start null, so reading the area name or picture
 * path needs a null check on scenicId or picture first.
 */
package velbelix.jshx.com.velbelix.modle;

public class MyFoot {

    private ScenicIdBean scenicId;
    private PictureBean picture;
    /**
     * Time kept as text with no format enforced.
     */
    private String time;

    public ScenicIdBean getScenicId() {
        return scenicId;
    }

    public void setScenicId(ScenicIdBean scenicId) {
        this.scenicId = scenicId;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public void setPicture(PictureBean picture) {
        this.picture = picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class ScenicIdBean {

        private String scenicareaname;

        public String getScenicareaname() {
            return scenicareaname;
        }

        public void setScenicareaname(String scenicareaname) {
            this.scenicareaname = scenicareaname;
        }
    }

    public static class PictureBean {

        private String attapath;

        public String getAttapath() {
            return attapath;
        }

        public void setAttapath(String attapath) {
            this.attapath = attapath;
        }
    }
}
