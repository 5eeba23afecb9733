/*
 * Holds the outcome of a hotel search as plain data: a message string and a list of result
 * records. Each record is a flat set of text properties plus two integers. Nothing here parses,
 * validates or computes, so values go in through setters and come out of getters unchanged. Every
 * class has only the implicit no-argument constructor, so a fresh instance starts with all
 * references null and both integers at zero.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

/**
 * Both members start null, so code that calls getResult before any setResult gets null rather than
 * an empty list, and loops over it need a null check.
 */
public class HotelSearchJson {

    /**
     * Free text that nothing in the class inspects; the result list is kept or left null whatever
     * this message says.
     */
    private String msg;
    /**
     * Element order is whatever order the list was built in; no sorting happens here, even though
     * each record carries wzcdsort and zxydsort.
     */
    private List<ResultBean> result;

    /**
     * Null until setMsg has been called.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself, so adding to or removing from the returned list also
     * changes what this object holds.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show through getResult. Passing null puts the field back in its unset state.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so a record can be created and filled without an enclosing HotelSearchJson.
     * All fields except the last two are String, so numeric-looking values such as coordinates,
     * cost and distance arrive as text and must be parsed by whoever needs numbers.
     */
    public static class ResultBean {

        private String address;
        /**
         * This field and the other amenity-style fields, such as bagstorage, buffetbreakfast,
         * freebroadband and hairdryer, are plain text. No fixed set of values is enforced, so any
         * yes/no reading of them belongs to the code that consumes the record.
         */
        private String airconditioningservice;
        private String appImg;
        private String areaCode;
        private String backup;
        private String bagstorage;
        private String booking;
        private String buffetbreakfast;
        private String businessHour;
        private String bussImg;
        private String cafeteriabuffet;
        private String carstopping;
        private String contact;
        private String content;
        private String cost;
        /**
         * Timestamps are text with no imposed format, so comparing two records by time needs
         * parsing first. Plain string comparison orders them correctly only if every value uses
         * the same zero-padded layout.
         */
        private String createTime;
        private String createUserID;
        private String creditcardsupport;
        private String deptId;
        /**
         * Distance is text and is not derived from latitude and longitude anywhere in this class;
         * it holds only what was set.
         */
        private String distance;
        private String electrickettle;
        private String electroniclockservice;
        private String elevatorinside;
        private String email;
        private String facilities;
        private String fax;
        private String foodIntroduction;
        private String freebroadband;
        private String freedrinks;
        private String hairdryer;
        private String hotelsafeservice;
        private String hotwaterservice;
        /**
         * Identifier as text; nothing enforces uniqueness, so two records in one result list may
         * carry the same id.
         */
        private String id;
        /**
         * ifRecommended, isPublic, isSupplier and isWifi read like flags but are Strings. A
         * missing value reads as null, not false, so comparisons should call equals on the
         * constant rather than on the field to avoid a NullPointerException.
         */
        private String ifRecommended;
        private String isPublic;
        private String isSupplier;
        private String isWifi;
        /**
         * Coordinates are text. Double.parseDouble throws NullPointerException when the field is
         * unset and NumberFormatException on non-numeric text, so conversions need guarding.
         */
        private String latitude;
        /**
         * listImg and listImgName are independent, so setting a new image leaves the stored name
         * as it was.
         */
        private String listImg;
        private String listImgName;
        private String longitude;
        private String mobile;
        private String msgphone;
        private String musteatId;
        private String name;
        private String palaestra;
        private String photocopyingfax;
        private String planservice;
        private String plantformPhone;
        private String privatebathroom;
        private String publicleisurearea;
        /**
         * Separate from ifRecommended, with its own setter; setting one never changes the other.
         */
        private String recommend;
        /**
         * The five reserve slots are stored independently, and nothing in this class reads them or
         * relates them to each other.
         */
        private String reserveFive;
        private String reserveFour;
        private String reserveOne;
        private String reserveThree;
        private String reserveTwo;
        private String selfUrl;
        private String selfservicelaundry;
        /**
         * Status as text; no allowed set of values is checked here.
         */
        private String state;
        private String summary;
        private String supportbooking;
        private String supportforAlipay;
        private String supportforWeChat;
        private String supportforWeVisa;
        private String swiming;
        private String teemingservice;
        private String telphoneservice;
        private String type;
        private String updateTime;
        private String updateUserID;
        private String usbservice;
        private String wakeupservice;
        /**
         * A single String, not a list, so splitting out several entries, if it holds them, is left
         * to the reader.
         */
        private String websitesStr;
        /**
         * The two int fields are primitives, so a record that never had them set reports 0, which
         * cannot be told apart from an explicit 0. Any int, negatives included, is accepted.
         */
        private int wzcdsort;
        private int zxydsort;

        /**
         * The distance accessors sit ahead of the rest, out of field order; their position has no
         * effect on behaviour.
         */
        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAirconditioningservice() {
            return airconditioningservice;
        }

        public void setAirconditioningservice(String airconditioningservice) {
            this.airconditioningservice = airconditioningservice;
        }

        public String getAppImg() {
            return appImg;
        }

        public void setAppImg(String appImg) {
            this.appImg = appImg;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getBackup() {
            return backup;
        }

        public void setBackup(String backup) {
            this.backup = backup;
        }

        public String getBagstorage() {
            return bagstorage;
        }

        public void setBagstorage(String bagstorage) {
            this.bagstorage = bagstorage;
        }

        public String getBooking() {
            return booking;
        }

        public void setBooking(String booking) {
            this.booking = booking;
        }

        public String getBuffetbreakfast() {
            return buffetbreakfast;
        }

        public void setBuffetbreakfast(String buffetbreakfast) {
            this.buffetbreakfast = buffetbreakfast;
        }

        public String getBusinessHour() {
            return businessHour;
        }

        public void setBusinessHour(String businessHour) {
            this.businessHour = businessHour;
        }

        public String getBussImg() {
            return bussImg;
        }

        public void setBussImg(String bussImg) {
            this.bussImg = bussImg;
        }

        public String getCafeteriabuffet() {
            return cafeteriabuffet;
        }

        public void setCafeteriabuffet(String cafeteriabuffet) {
            this.cafeteriabuffet = cafeteriabuffet;
        }

        public String getCarstopping() {
            return carstopping;
        }

        public void setCarstopping(String carstopping) {
            this.carstopping = carstopping;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUserID() {
            return createUserID;
        }

        public void setCreateUserID(String createUserID) {
            this.createUserID = createUserID;
        }

        public String getCreditcardsupport() {
            return creditcardsupport;
        }

        public void setCreditcardsupport(String creditcardsupport) {
            this.creditcardsupport = creditcardsupport;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getElectrickettle() {
            return electrickettle;
        }

        public void setElectrickettle(String electrickettle) {
            this.electrickettle = electrickettle;
        }

        public String getElectroniclockservice() {
            return electroniclockservice;
        }

        public void setElectroniclockservice(String electroniclockservice) {
            this.electroniclockservice = electroniclockservice;
        }

        public String getElevatorinside() {
            return elevatorinside;
        }

        public void setElevatorinside(String elevatorinside) {
            this.elevatorinside = elevatorinside;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFacilities() {
            return facilities;
        }

        public void setFacilities(String facilities) {
            this.facilities = facilities;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getFoodIntroduction() {
            return foodIntroduction;
        }

        public void setFoodIntroduction(String foodIntroduction) {
            this.foodIntroduction = foodIntroduction;
        }

        public String getFreebroadband() {
            return freebroadband;
        }

        public void setFreebroadband(String freebroadband) {
            this.freebroadband = freebroadband;
        }

        public String getFreedrinks() {
            return freedrinks;
        }

        public void setFreedrinks(String freedrinks) {
            this.freedrinks = freedrinks;
        }

        public String getHairdryer() {
            return hairdryer;
        }

        public void setHairdryer(String hairdryer) {
            this.hairdryer = hairdryer;
        }

        public String getHotelsafeservice() {
            return hotelsafeservice;
        }

        public void setHotelsafeservice(String hotelsafeservice) {
            this.hotelsafeservice = hotelsafeservice;
        }

        public String getHotwaterservice() {
            return hotwaterservice;
        }

        public void setHotwaterservice(String hotwaterservice) {
            this.hotwaterservice = hotwaterservice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIfRecommended() {
            return ifRecommended;
        }

        public void setIfRecommended(String ifRecommended) {
            this.ifRecommended = ifRecommended;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(String isPublic) {
            this.isPublic = isPublic;
        }

        public String getIsSupplier() {
            return isSupplier;
        }

        public void setIsSupplier(String isSupplier) {
            this.isSupplier = isSupplier;
        }

        public String getIsWifi() {
            return isWifi;
        }

        public void setIsWifi(String isWifi) {
            this.isWifi = isWifi;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getListImg() {
            return listImg;
        }

        public void setListImg(String listImg) {
            this.listImg = listImg;
        }

        public String getListImgName() {
            return listImgName;
        }

        public void setListImgName(String listImgName) {
            this.listImgName = listImgName;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMsgphone() {
            return msgphone;
        }

        public void setMsgphone(String msgphone) {
            this.msgphone = msgphone;
        }

        public String getMusteatId() {
            return musteatId;
        }

        public void setMusteatId(String musteatId) {
            this.musteatId = musteatId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPalaestra() {
            return palaestra;
        }

        public void setPalaestra(String palaestra) {
            this.palaestra = palaestra;
        }

        public String getPhotocopyingfax() {
            return photocopyingfax;
        }

        public void setPhotocopyingfax(String photocopyingfax) {
            this.photocopyingfax = photocopyingfax;
        }

        public String getPlanservice() {
            return planservice;
        }

        public void setPlanservice(String planservice) {
            this.planservice = planservice;
        }

        public String getPlantformPhone() {
            return plantformPhone;
        }

        public void setPlantformPhone(String plantformPhone) {
            this.plantformPhone = plantformPhone;
        }

        public String getPrivatebathroom() {
            return privatebathroom;
        }

        public void setPrivatebathroom(String privatebathroom) {
            this.privatebathroom = privatebathroom;
        }

        public String getPublicleisurearea() {
            return publicleisurearea;
        }

        public void setPublicleisurearea(String publicleisurearea) {
            this.publicleisurearea = publicleisurearea;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getReserveFive() {
            return reserveFive;
        }

        public void setReserveFive(String reserveFive) {
            this.reserveFive = reserveFive;
        }

        public String getReserveFour() {
            return reserveFour;
        }

        public void setReserveFour(String reserveFour) {
            this.reserveFour = reserveFour;
        }

        public String getReserveOne() {
            return reserveOne;
        }

        public void setReserveOne(String reserveOne) {
            this.reserveOne = reserveOne;
        }

        public String getReserveThree() {
            return reserveThree;
        }

        public void setReserveThree(String reserveThree) {
            this.reserveThree = reserveThree;
        }

        public String getReserveTwo() {
            return reserveTwo;
        }

        public void setReserveTwo(String reserveTwo) {
            this.reserveTwo = reserveTwo;
        }

        public String getSelfUrl() {
            return selfUrl;
        }

        public void setSelfUrl(String selfUrl) {
            this.selfUrl = selfUrl;
        }

        public String getSelfservicelaundry() {
            return selfservicelaundry;
        }

        public void setSelfservicelaundry(String selfservicelaundry) {
            this.selfservicelaundry = selfservicelaundry;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getSupportbooking() {
            return supportbooking;
        }

        public void setSupportbooking(String supportbooking) {
            this.supportbooking = supportbooking;
        }

        public String getSupportforAlipay() {
            return supportforAlipay;
        }

        public void setSupportforAlipay(String supportforAlipay) {
            this.supportforAlipay = supportforAlipay;
        }

        public String getSupportforWeChat() {
            return supportforWeChat;
        }

        public void setSupportforWeChat(String supportforWeChat) {
            this.supportforWeChat = supportforWeChat;
        }

        public String getSupportforWeVisa() {
            return supportforWeVisa;
        }

        public void setSupportforWeVisa(String supportforWeVisa) {
            this.supportforWeVisa = supportforWeVisa;
        }

        public String getSwiming() {
            return swiming;
        }

        public void setSwiming(String swiming) {
            this.swiming = swiming;
        }

        public String getTeemingservice() {
            return teemingservice;
        }

        public void setTeemingservice(String teemingservice) {
            this.teemingservice = teemingservice;
        }

        public String getTelphoneservice() {
            return telphoneservice;
        }

        public void setTelphoneservice(String telphoneservice) {
            this.telphoneservice = telphoneservice;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUserID() {
            return updateUserID;
        }

        public void setUpdateUserID(String updateUserID) {
            this.updateUserID = updateUserID;
        }

        public String getUsbservice() {
            return usbservice;
        }

        public void setUsbservice(String usbservice) {
            this.usbservice = usbservice;
        }

        public String getWakeupservice() {
            return wakeupservice;
        }

        public void setWakeupservice(String wakeupservice) {
            this.wakeupservice = wakeupservice;
        }

        public String getWebsitesStr() {
            return websitesStr;
        }

        public void setWebsitesStr(String websitesStr) {
            this.websitesStr = websitesStr;
        }

        /**
         * Returns 0 when never set, as getZxydsort does, because int fields default to zero.
         */
        public int getWzcdsort() {
            return wzcdsort;
        }

        public void setWzcdsort(int wzcdsort) {
            this.wzcdsort = wzcdsort;
        }

        public int getZxydsort() {
            return zxydsort;
        }

        public void setZxydsort(int zxydsort) {
            this.zxydsort = zxydsort;
        }
    }
}
