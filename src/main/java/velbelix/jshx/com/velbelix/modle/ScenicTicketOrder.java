/*
 * Holds one scenic ticket order as plain mutable state. The order-level fields sit beside a list
 * of Erweima entries and a list of SublistBean entries, and each SublistBean nests one TicketBean.
 * Every accessor only reads or writes its own field, with no validation, parsing or cross-field
 * checks, so no call order is needed. Consistency between counts, prices, statuses and the
 * sub-list is left to whoever fills the object. A field that was never set reads as null if it is
 * a reference and 0 if it is an int.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts empty and is filled
 * field by field through the setters.
 */
public class ScenicTicketOrder {

    private String id;
    private String userid;
    private String scenicid;
    //是否显示申请退款按钮
    private String isShow;


    //是否可以自动退款
    private String isAutoRefund;
    //商家退款结果(1.商家未确认，2.商家同意，商家拒绝)
    private String MerchantOperation;
    //平台审核结果(1.平台未确认，2.平台同意，平台拒绝)
    private String PlatformOperation;
    /**
     * Order number as text. Each SublistBean also carries its own ordercode, and nothing here
     * checks that the two match.
     */
    private String orderCode;
    /**
     * The time is kept as the raw string passed to the setter; no date parsing or format check
     * happens here.
     */
    private String ordertiime;
    private String idcard;
    /**
     * Typed Object, so it keeps whatever value was stored, including null; callers must check the
     * runtime type before casting.
     */
    private Object thirdorderCode;
    /**
     * Status is an int here but a String in SublistBean.orderStatus, so comparing the two levels
     * needs a conversion on one side.
     */
    private int orderStatus;
    /**
     * The counts checknum, ticketnumber, cancelnum and validnum are independent ints. The class
     * enforces no sum or ordering among them; for example, ticketnumber 3 with checknum 5 is
     * stored as given.
     */
    private int checknum;
    private int ticketnumber;
    /**
     * The list reference is stored as given and returned as the same object, so changes made
     * through getQrcodeList are seen by every holder of this order.
     */
    private List<Erweima> qrcodeList;
    private String telphone;
    /**
     * Object-typed like remark, assistCheckNo and retreatBatchNo, so each may hold any type or
     * null and needs a type check before use.
     */
    private Object smsStatus;
    private Object remark;
    /**
     * Date kept as an unparsed string, like ordertiime.
     */
    private String occDate;
    //辅助验证码
    private Object assistCheckNo;
    private Object retreatBatchNo;
    /**
     * An unset paytype reads as 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    private int paytype;
    private String linkName;
    private String credentials;
    private int cancelnum;
    /**
     * Price is kept as text, so any arithmetic needs a parse step outside this class, and that
     * parse can fail on non-numeric text.
     */
    private String orderPrice;
    /**
     * Defaults to 0; it is separate from the validnum field of each SublistBean, and the two are
     * not summed or checked against each other.
     */
    private int validnum;
    /**
     * subordercode : 分票号
     * ordercode : 订单号
     * nums : 该订单票种的数量
     * ticketid : 订单票种id
     * totalPrice : 该票种总价
     * ticket : 票种信息
     */

    private List<SublistBean> sublist;

    /**
     * The flag is a String, not a boolean, so tests against it must use equals rather than ==; it
     * may also be null.
     */
    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Also a String flag: compare with equals and allow for null.
     */
    public String getIsAutoRefund() {
        return isAutoRefund;
    }

    public void setIsAutoRefund(String isAutoRefund) {
        this.isAutoRefund = isAutoRefund;
    }

    /**
     * Reads the capitalised field MerchantOperation; the value is a String code, so compare it
     * with equals.
     */
    public String getMerchantOperation() {
        return MerchantOperation;
    }

    /**
     * The parameter name differs in case from the field, so the bare assignment reaches the field
     * without this.
     */
    public void setMerchantOperation(String merchantOperation) {
        MerchantOperation = merchantOperation;
    }

    /**
     * Same pattern as the merchant pair: the field is capitalised and the value is a String code.
     */
    public String getPlatformOperation() {
        return PlatformOperation;
    }

    public void setPlatformOperation(String platformOperation) {
        PlatformOperation = platformOperation;
    }

    /**
     * Returns the stored list itself, or null if no list was ever set.
     */
    public List<Erweima> getQrcodeList() {
        return qrcodeList;
    }

    public void setQrcodeList(List<Erweima> qrcodeList) {
        this.qrcodeList = qrcodeList;
    }

    public int getValidnum() {
        return validnum;
    }

    public void setValidnum(int validnum) {
        this.validnum = validnum;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * Returns Object; callers cast only after checking the type.
     */
    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * The accessor name repeats the field spelling ordertiime and returns the string unchanged.
     */
    public String getOrdertiime() {
        return ordertiime;
    }

    public void setOrdertiime(String ordertiime) {
        this.ordertiime = ordertiime;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public Object getThirdorderCode() {
        return thirdorderCode;
    }

    public void setThirdorderCode(Object thirdorderCode) {
        this.thirdorderCode = thirdorderCode;
    }

    /**
     * Returns the int status; 0 if the setter was never called.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Defaults to 0; no bound against ticketnumber is applied.
     */
    public int getChecknum() {
        return checknum;
    }

    public void setChecknum(int checknum) {
        this.checknum = checknum;
    }

    public int getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(int ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public Object getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(Object smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOccDate() {
        return occDate;
    }

    public void setOccDate(String occDate) {
        this.occDate = occDate;
    }

    public Object getAssistCheckNo() {
        return assistCheckNo;
    }

    public void setAssistCheckNo(Object assistCheckNo) {
        this.assistCheckNo = assistCheckNo;
    }

    public Object getRetreatBatchNo() {
        return retreatBatchNo;
    }

    public void setRetreatBatchNo(Object retreatBatchNo) {
        this.retreatBatchNo = retreatBatchNo;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    /**
     * Defaults to 0; no check against ticketnumber or checknum.
     */
    public int getCancelnum() {
        return cancelnum;
    }

    public void setCancelnum(int cancelnum) {
        this.cancelnum = cancelnum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getScenicid() {
        return scenicid;
    }

    public void setScenicid(String scenicid) {
        this.scenicid = scenicid;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    /**
     * Returns the same list passed to setSublist, or null; an empty list and a missing list are
     * different states here.
     */
    public List<SublistBean> getSublist() {
        return sublist;
    }

    /**
     * Stores the reference without copying; later edits to the caller's list show up through
     * getSublist.
     */
    public void setSublist(List<SublistBean> sublist) {
        this.sublist = sublist;
    }

    /**
     * Static nested class, so it can be created without an enclosing ScenicTicketOrder. It holds
     * one sub-order entry with its own counts, codes and a nested TicketBean.
     */
    public static class SublistBean {

        private Object remark;
        /**
         * A String status, unlike the int orderStatus of the outer order.
         */
        private String orderStatus;
        private int checknum;
        private String id;
        /**
         * Object-typed, so it may hold any type or null.
         */
        private Object thirdReturnCode;

        /**
         * Holds a reference to one TicketBean, which is null until setTicket is called.
         */
        private TicketBean ticket;
        private Object retreatBatchNo;
        /**
         * Quantity as an int, 0 when unset; it is not checked against checknum, cancelnum or
         * validnum below.
         */
        private int nums;
        private int cancelnum;
        private String subordercode;
        private String ordercode;
        private String ticketid;
        /**
         * Object-typed, unlike the String orderPrice of the outer class, so reading it as a number
         * needs a type check first.
         */
        private Object totalPrice;
        /**
         * Defaults to 0, independent of the outer validnum.
         */
        private int validnum;

        public int getValidnum() {
            return validnum;
        }

        public void setValidnum(int validnum) {
            this.validnum = validnum;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getChecknum() {
            return checknum;
        }

        public void setChecknum(int checknum) {
            this.checknum = checknum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getThirdReturnCode() {
            return thirdReturnCode;
        }

        public void setThirdReturnCode(Object thirdReturnCode) {
            this.thirdReturnCode = thirdReturnCode;
        }

        /**
         * Returns the stored TicketBean instance itself, not a copy, or null.
         */
        public TicketBean getTicket() {
            return ticket;
        }

        public void setTicket(TicketBean ticket) {
            this.ticket = ticket;
        }

        public Object getRetreatBatchNo() {
            return retreatBatchNo;
        }

        public void setRetreatBatchNo(Object retreatBatchNo) {
            this.retreatBatchNo = retreatBatchNo;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public int getCancelnum() {
            return cancelnum;
        }

        public void setCancelnum(int cancelnum) {
            this.cancelnum = cancelnum;
        }

        public String getSubordercode() {
            return subordercode;
        }

        public void setSubordercode(String subordercode) {
            this.subordercode = subordercode;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getTicketid() {
            return ticketid;
        }

        public void setTicketid(String ticketid) {
            this.ticketid = ticketid;
        }

        /**
         * Returns Object; the runtime type depends on what was set.
         */
        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Static class nested inside SublistBean. Most fields, including price, sort and state,
         * are Strings; only delFlag and validateday are ints.
         */
        public static class TicketBean {
            private String createTime;
            private String id;
            private String picName;
            private String updateTime;
            private String state;
            private String remark;
            private String sort;
            private String ticketname;
            /**
             * ticketprice and favourablePrice are both text, and no relation between them is
             * enforced.
             */
            private String ticketprice;
            private String goodsCode;
            private String favourablePrice;
            private String scenicIntroduce;
            private String summary;
            private String buyType;
            /**
             * An int flag that reads as 0 when unset.
             */
            private int delFlag;
            private String scenicName;
            private String content;
            private String createUserID;
            private String tickettype;
            private String deptId;
            private String newid;
            private String scenicid;
            private String notice;
            private String updateUserID;
            private String picPath;
            /**
             * An int that reads as 0 when unset.
             */
            private int validateday;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicName() {
                return picName;
            }

            public void setPicName(String picName) {
                this.picName = picName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getTicketname() {
                return ticketname;
            }

            public void setTicketname(String ticketname) {
                this.ticketname = ticketname;
            }

            public String getTicketprice() {
                return ticketprice;
            }

            public void setTicketprice(String ticketprice) {
                this.ticketprice = ticketprice;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getFavourablePrice() {
                return favourablePrice;
            }

            public void setFavourablePrice(String favourablePrice) {
                this.favourablePrice = favourablePrice;
            }

            public String getScenicIntroduce() {
                return scenicIntroduce;
            }

            public void setScenicIntroduce(String scenicIntroduce) {
                this.scenicIntroduce = scenicIntroduce;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getBuyType() {
                return buyType;
            }

            public void setBuyType(String buyType) {
                this.buyType = buyType;
            }

            /**
             * Returns the int flag; 0 if never set.
             */
            public int getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public String getScenicName() {
                return scenicName;
            }

            public void setScenicName(String scenicName) {
                this.scenicName = scenicName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateUserID() {
                return createUserID;
            }

            public void setCreateUserID(String createUserID) {
                this.createUserID = createUserID;
            }

            public String getTickettype() {
                return tickettype;
            }

            public void setTickettype(String tickettype) {
                this.tickettype = tickettype;
            }

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public String getNewid() {
                return newid;
            }

            public void setNewid(String newid) {
                this.newid = newid;
            }

            public String getScenicid() {
                return scenicid;
            }

            public void setScenicid(String scenicid) {
                this.scenicid = scenicid;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public String getUpdateUserID() {
                return updateUserID;
            }

            public void setUpdateUserID(String updateUserID) {
                this.updateUserID = updateUserID;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            /**
             * Returns the int value; 0 if never set.
             */
            public int getValidateday() {
                return validateday;
            }

            public void setValidateday(int validateday) {
                this.validateday = validateday;
            }
        }
    }
}
