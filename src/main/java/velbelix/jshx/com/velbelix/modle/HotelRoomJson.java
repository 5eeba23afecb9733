/*
 * Wraps a list of hotel room types under roomTypeList, each element a HotelRoom holding that
 * room's descriptive fields, price, images and status values. HotelRoom is a non-static inner
 * class, so every instance is tied to an enclosing HotelRoomJson object. Neither class has logic
 * beyond getters and setters.
 */
package velbelix.jshx.com.velbelix.modle;

import java.util.List;

public class HotelRoomJson {
	/**
	 * Null until setRoomTypeList is called; the getter returns this same list, not a copy.
	 */
	private List<HotelRoom> roomTypeList;

	public List<HotelRoom> getRoomTypeList() {
		return roomTypeList;
	}

	public void setRoomTypeList(List<HotelRoom> roomTypeList) {
		this.roomTypeList = roomTypeList;
	}

	/**
	 * Declared without static, so HotelRoom cannot be created on its own: outside HotelRoomJson it
	 * needs an existing wrapper, as in wrapper.new HotelRoom(), and each room keeps a hidden
	 * reference to that wrapper.
	 */
	public class HotelRoom {
		private String addbed;
		private String amenities;
		private String appImg;
		private String backup;
		private String bathroom;
		private String bedcost;
		private String bedtypedetail;
		private String broadband;
		private String bussImg;
		private String floor;
		private String fooddrinks;
		private String id;
		/**
		 * Yes/no style fields such as ifbreakfast, isWindows and smoke are stored as strings, so
		 * checks on them compare text.
		 */
		private String ifbreakfast;
		private String isWindows;
		private String mediatechnologies;
		private String name;
		private String other;
		private String outdoor;
		private String picName;
		private String picPath;
		private String policy;
		/**
		 * price, roomArea, stayNum and floor are strings too; callers parse them before any
		 * arithmetic and should allow for null.
		 */
		private String price;
		private String roomArea;
		private String smoke;
		private String stayNum;
		/**
		 * The only list field; it holds Image objects, the same element type as Guide's picBook
		 * and picLoop.
		 */
		private List<Image> imageList;
		/**
		 * The field is named produt_status, and its accessors getProdut_status and
		 * setProdut_status use the same spelling, so any name-based mapping has to use that exact
		 * form.
		 */
		private String produt_status;
		private String bedtype;
		private String limitSaleId;

		public String getLimitSaleId() {
			return limitSaleId;
		}

		public void setLimitSaleId(String limitSaleId) {
			this.limitSaleId = limitSaleId;
		}

		public String getLowerShelf() {
			return lowerShelf;
		}

		public void setLowerShelf(String lowerShelf) {
			this.lowerShelf = lowerShelf;
		}

		/**
		 * Declared after its accessors; the position of a field in the class changes nothing.
		 */
		private String lowerShelf;

		public String getBedtype() {
			return bedtype;
		}

		public void setBedtype(String bedtype) {
			this.bedtype = bedtype;
		}

		public String getProdut_status() {
			return produt_status;
		}

		public void setProdut_status(String produt_status) {
			this.produt_status = produt_status;
		}

		/**
		 * The only int field, so it reads 0 when never set, while every String field reads null.
		 */
		private int state;

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getAddbed() {
			return addbed;
		}

		public void setAddbed(String addbed) {
			this.addbed = addbed;
		}

		public String getAmenities() {
			return amenities;
		}

		public void setAmenities(String amenities) {
			this.amenities = amenities;
		}

		public String getAppImg() {
			return appImg;
		}

		public void setAppImg(String appImg) {
			this.appImg = appImg;
		}

		public String getBackup() {
			return backup;
		}

		public void setBackup(String backup) {
			this.backup = backup;
		}

		public String getBathroom() {
			return bathroom;
		}

		public void setBathroom(String bathroom) {
			this.bathroom = bathroom;
		}

		public String getBedcost() {
			return bedcost;
		}

		public void setBedcost(String bedcost) {
			this.bedcost = bedcost;
		}

		public String getBedtypedetail() {
			return bedtypedetail;
		}

		public void setBedtypedetail(String bedtypedetail) {
			this.bedtypedetail = bedtypedetail;
		}

		public String getBroadband() {
			return broadband;
		}

		public void setBroadband(String broadband) {
			this.broadband = broadband;
		}

		public String getBussImg() {
			return bussImg;
		}

		public void setBussImg(String bussImg) {
			this.bussImg = bussImg;
		}

		public String getFloor() {
			return floor;
		}

		public void setFloor(String floor) {
			this.floor = floor;
		}

		public String getFooddrinks() {
			return fooddrinks;
		}

		public void setFooddrinks(String fooddrinks) {
			this.fooddrinks = fooddrinks;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIfbreakfast() {
			return ifbreakfast;
		}

		public void setIfbreakfast(String ifbreakfast) {
			this.ifbreakfast = ifbreakfast;
		}

		public String getIsWindows() {
			return isWindows;
		}

		public void setIsWindows(String isWindows) {
			this.isWindows = isWindows;
		}

		public String getMediatechnologies() {
			return mediatechnologies;
		}

		public void setMediatechnologies(String mediatechnologies) {
			this.mediatechnologies = mediatechnologies;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOther() {
			return other;
		}

		public void setOther(String other) {
			this.other = other;
		}

		public String getOutdoor() {
			return outdoor;
		}

		public void setOutdoor(String outdoor) {
			this.outdoor = outdoor;
		}

		public String getPicName() {
			return picName;
		}

		public void setPicName(String picName) {
			this.picName = picName;
		}

		public String getPicPath() {
			return picPath;
		}

		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}

		public String getPolicy() {
			return policy;
		}

		public void setPolicy(String policy) {
			this.policy = policy;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getRoomArea() {
			return roomArea;
		}

		public void setRoomArea(String roomArea) {
			this.roomArea = roomArea;
		}

		public String getSmoke() {
			return smoke;
		}

		public void setSmoke(String smoke) {
			this.smoke = smoke;
		}

		public String getStayNum() {
			return stayNum;
		}

		public void setStayNum(String stayNum) {
			this.stayNum = stayNum;
		}

		/**
		 * Returns the stored list reference, so adding or removing images through it changes this
		 * room directly.
		 */
		public List<Image> getImageList() {
			return imageList;
		}

		/**
		 * Stores the given list as is; later changes the caller makes to that list are seen here.
		 */
		public void setImageList(List<Image> imageList) {
			this.imageList = imageList;
		}

	}
}
