/*
 * Lists the hotels and scenic spots a custom tour can be built from: hotels come in four separate
 * lists by category, and scenic spots in a fifth. Each entry is a small mutable bean with its own
 * checked flag, so the selection state lives in the entries themselves and lasts as long as the
 * same objects are kept.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class PersonalTourDetail { //定制游:可选的酒店和景点
    private List<HotelsBean> fivehotels;    //五星级酒店
    private List<HotelsBean> fourhotels;    //四星级酒店
    private List<HotelsBean> threehotels;    //三星级酒店
    private List<HotelsBean> specialhotels;    //特色酒店
    private List<ScenicsBean> scenics;    //景点

    public List<HotelsBean> getFivehotels() {
        return fivehotels;
    }

    public List<HotelsBean> getFourhotels() {
        return fourhotels;
    }

    public List<HotelsBean> getThreehotels() {
        return threehotels;
    }

    public List<HotelsBean> getSpecialhotels() {
        return specialhotels;
    }

    public List<ScenicsBean> getScenics() {
        return scenics;
    }

    /**
     * One selectable hotel; every field has a setter, and checked starts false, so nothing is
     * selected until setChecked(true) is called.
     */
    public static class HotelsBean {
        private String id;
        private String hotelname;    //酒店名
        private boolean checked;    //是否选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHotelname() {
            return hotelname;
        }

        public void setHotelname(String hotelname) {
            this.hotelname = hotelname;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Same shape as HotelsBean but named for a scenic spot; the two do not share a type, so code
     * that handles both must treat them separately.
     */
    public static class ScenicsBean {
        private String id;
        private String scenicname;    //景点名
        private boolean checked;    //是否选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScenicname() {
            return scenicname;
        }

        public void setScenicname(String scenicname) {
            this.scenicname = scenicname;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
