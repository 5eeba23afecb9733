/*
 * Holds the details of one visa offer for a country as a serializable bean: descriptive text, two
 * lists of Image and a list of VisaInfo entries. Each VisaInfo describes one visa product with its
 * own prices, terms and identifiers. Every scalar value, including counts, times and prices, is
 * kept as a String, and no accessor checks or converts anything. Parsing and null handling
 * therefore fall to callers.
 */
package velbelix.jshx.com.velbelix.modle;

import java.io.Serializable;
import java.util.List;

/**
 * Each getter returns the stored reference as is, so a list taken from getAppDetail, getAppLunbo
 * or getLygvisaInfo is this object's own list. Any field that was never set stays null.
 */
public class VisaCountryDetail implements Serializable {
    private String summary;    //摘要
    private String continent;  //洲
    private String contryName; //国家

    private String businessName;//签证名称
    private List<Image> appDetail;  //详情
    private List<Image> appLunbo;   //轮播

    private String mustDo;          //必办事项
    /**
     * Kept as text like the other counts and times. A caller doing arithmetic must convert it and
     * handle blank or non-numeric values itself.
     */
    private String photoCounts;     //照片数量
    private String processingTime;  //办理时间
    private String sales;
    /**
     * This type string is separate from the lygVisaType and visatype held in each VisaInfo, and
     * nothing here keeps them consistent.
     */
    private String visaType;
    /**
     * One entry per visa product offered under this detail. It is null until set, and the setter
     * stores the caller's list directly rather than a copy.
     */
    private List<VisaInfo> lygvisaInfo;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getContryName() {
        return contryName;
    }

    public void setContryName(String contryName) {
        this.contryName = contryName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public List<Image> getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(List<Image> appDetail) {
        this.appDetail = appDetail;
    }

    public List<Image> getAppLunbo() {
        return appLunbo;
    }

    public void setAppLunbo(List<Image> appLunbo) {
        this.appLunbo = appLunbo;
    }

    public String getMustDo() {
        return mustDo;
    }

    public void setMustDo(String mustDo) {
        this.mustDo = mustDo;
    }



    public String getPhotoCounts() {
        return photoCounts;
    }

    public void setPhotoCounts(String photoCounts) {
        this.photoCounts = photoCounts;
    }

    public String getProcessingTime() {
        return processingTime;
    }

    public void setProcessingTime(String processingTime) {
        this.processingTime = processingTime;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getVisaType() {
        return visaType;
    }

    public void setVisaType(String visaType) {
        this.visaType = visaType;
    }

    public List<VisaInfo> getLygvisaInfo() {
        return lygvisaInfo;
    }

    public void setLygvisaInfo(List<VisaInfo> lygvisaInfo) {
        this.lygvisaInfo = lygvisaInfo;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to the VisaCountryDetail
     * that created it and cannot be constructed without one. Writing a VisaInfo with Java
     * serialization also writes that enclosing object, which is why the outer class must stay
     * Serializable too.
     */
    public class VisaInfo implements Serializable {

        private String country;             //国家
        private String description;         //描述
        private String entrtimes;           //入境次数
        private String feature;             //特征
        /**
         * lygVisaType and visatype are independent fields with their own accessors; setting one
         * leaves the other unchanged.
         */
        private String lygVisaType;         //签证类型
        private String merchantID;


        private String notes;

        private String placetosign; //签订地
        private String processingtime;//办理时间
        private String rule;
        private String scope;
        /**
         * Like every field in this class, this rate is a raw string, so any percentage or numeric
         * form is whatever the source supplied.
         */
        private String signingrate;    //签订率
        private String staydays;
        private String suggestedtrip;
        private String termvalidity;
        private String visaProductId;

        /**
         * Both prices are strings, so they must be parsed before comparing or summing. A plain
         * string comparison would, for example, order "100" before "99".
         */
        private String visaprice;
        private String visasalesprice;
        private String visatype;
        private String limitSaleID;
        /**
         * limitSaleID and lowerShelf are plain strings with no default. When the source omits one,
         * it is null, not false or zero.
         */
        private String lowerShelf;

        public String getLimitSaleID() {
            return limitSaleID;
        }

        public void setLimitSaleID(String limitSaleID) {
            this.limitSaleID = limitSaleID;
        }

        public String getLowerShelf() {
            return lowerShelf;
        }

        public void setLowerShelf(String lowerShelf) {
            this.lowerShelf = lowerShelf;
        }

        public String getTermvalidity() {
            return termvalidity;
        }

        public void setTermvalidity(String termvalidity) {
            this.termvalidity = termvalidity;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEntrtimes() {
            return entrtimes;
        }

        public void setEntrtimes(String entrtimes) {
            this.entrtimes = entrtimes;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getLygVisaType() {
            return lygVisaType;
        }

        public void setLygVisaType(String lygVisaType) {
            this.lygVisaType = lygVisaType;
        }

        public String getMerchantID() {
            return merchantID;
        }

        public void setMerchantID(String merchantID) {
            this.merchantID = merchantID;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getPlacetosign() {
            return placetosign;
        }

        public void setPlacetosign(String placetosign) {
            this.placetosign = placetosign;
        }

        public String getProcessingtime() {
            return processingtime;
        }

        public void setProcessingtime(String processingtime) {
            this.processingtime = processingtime;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getSigningrate() {
            return signingrate;
        }

        public void setSigningrate(String signingrate) {
            this.signingrate = signingrate;
        }

        public String getStaydays() {
            return staydays;
        }

        public void setStaydays(String staydays) {
            this.staydays = staydays;
        }

        public String getSuggestedtrip() {
            return suggestedtrip;
        }

        public void setSuggestedtrip(String suggestedtrip) {
            this.suggestedtrip = suggestedtrip;
        }

        public String getVisaProductId() {
            return visaProductId;
        }

        public void setVisaProductId(String visaProductId) {
            this.visaProductId = visaProductId;
        }

        public String getVisaprice() {
            return visaprice;
        }

        public void setVisaprice(String visaprice) {
            this.visaprice = visaprice;
        }

        public String getVisasalesprice() {
            return visasalesprice;
        }

        public void setVisasalesprice(String visasalesprice) {
            this.visasalesprice = visasalesprice;
        }

        public String getVisatype() {
            return visatype;
        }

        public void setVisatype(String visatype) {
            this.visatype = visatype;
        }
    }


}
