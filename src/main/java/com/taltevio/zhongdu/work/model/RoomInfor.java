/*
 * Holds one room's record as eighteen text fields, with a getter and setter for each and a
 * toString for logging. Every value is stored exactly as given: prices, area and times are strings
 * with no parsing or range check, and any field never set reads as null. Serializable lets
 * instances be written with Java serialization, and RoomInforResponse carries a list of them.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;

public class RoomInfor implements Serializable {
    private String id;//房间id
    private String mansion_name;//楼栋
    private String mansion_no_name;//单元号
    private String mansion_floor_name;//楼层
    private String no;//房间号
    private String mansion_type;//房间类型
    /**
     * Both prices are kept as text. Double.parseDouble on either throws for null or non-numeric
     * content, so a caller doing arithmetic has to handle that first. Nothing links the day price
     * to the month price.
     */
    private String mansion_room_price_day;//日价格
    private String mansion_room_price_month;//月价格
    private String mansion_room_orientation;//朝向
    private String mansion_room_area;//面积
    /**
     * Holds whatever text was set; this class defines no allowed values for it and checks none.
     */
    private String mansion_room_physical_status;//物理状态
    private String pic;//图片
    private String str;//备注
    private String mansion_room_doorplate;//门牌号
    private String mansion_room_position_no;//坐标
    /**
     * These three fields are set and read only through their own accessors. toString does not
     * print them, so to see one in a log it has to be read with its getter.
     */
    private String company_name;//企业名称
    private String contract_company_start_time;//入住时间
    private String contract_company_end_time;//退租时间

    /**
     * Each getter and setter only reads or writes its matching field. None copies, trims or
     * validates, so setting null or empty text stores it as is.
     */
    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getContract_company_start_time() {
        return contract_company_start_time;
    }

    /**
     * The start and end times are independent strings: setting one never touches the other, and no
     * order between them is checked.
     */
    public void setContract_company_start_time(String contract_company_start_time) {
        this.contract_company_start_time = contract_company_start_time;
    }

    public String getContract_company_end_time() {
        return contract_company_end_time;
    }

    public void setContract_company_end_time(String contract_company_end_time) {
        this.contract_company_end_time = contract_company_end_time;
    }

    public String getMansion_room_doorplate() {
        return mansion_room_doorplate;
    }

    public void setMansion_room_doorplate(String mansion_room_doorplate) {
        this.mansion_room_doorplate = mansion_room_doorplate;
    }

    public String getMansion_room_position_no() {
        return mansion_room_position_no;
    }

    public void setMansion_room_position_no(String mansion_room_position_no) {
        this.mansion_room_position_no = mansion_room_position_no;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMansion_name() {
        return mansion_name;
    }

    public void setMansion_name(String mansion_name) {
        this.mansion_name = mansion_name;
    }
    public String getMansion_no_name() {
        return mansion_no_name;
    }

    public void setMansion_no_name(String mansion_no_name) {
        this.mansion_no_name = mansion_no_name;
    }

    public String getMansion_floor_name() {
        return mansion_floor_name;
    }

    public void setMansion_floor_name(String mansion_floor_name) {
        this.mansion_floor_name = mansion_floor_name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getMansion_type() {
        return mansion_type;
    }

    public void setMansion_type(String mansion_type) {
        this.mansion_type = mansion_type;
    }

    public String getMansion_room_price_day() {
        return mansion_room_price_day;
    }

    public void setMansion_room_price_day(String mansion_room_price_day) {
        this.mansion_room_price_day = mansion_room_price_day;
    }

    public String getMansion_room_price_month() {
        return mansion_room_price_month;
    }

    public void setMansion_room_price_month(String mansion_room_price_month) {
        this.mansion_room_price_month = mansion_room_price_month;
    }

    public String getMansion_room_orientation() {
        return mansion_room_orientation;
    }

    public void setMansion_room_orientation(String mansion_room_orientation) {
        this.mansion_room_orientation = mansion_room_orientation;
    }
    public String getMansion_room_area() {
        return mansion_room_area;
    }

    public void setMansion_room_area(String mansion_room_area) {
        this.mansion_room_area = mansion_room_area;
    }

    public String getMansion_room_physical_status() {
        return mansion_room_physical_status;
    }

    public void setMansion_room_physical_status(String mansion_room_physical_status) {
        this.mansion_room_physical_status = mansion_room_physical_status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }


    @Override
    public String toString() {
        // Prints the first fifteen declared fields, id through mansion_room_position_no, in
        // declaration order, each quoted. An unset field shows as 'null', e.g. pic='null'.
        return "RoomInfor{" +
                "id='" + id + '\'' +
                ", mansion_name='" + mansion_name + '\'' +
                ", mansion_no_name='" + mansion_no_name + '\'' +
                ", mansion_floor_name='" + mansion_floor_name + '\'' +
                ", no='" + no + '\'' +
                ", mansion_type='" + mansion_type + '\'' +
                ", mansion_room_price_day='" + mansion_room_price_day + '\'' +
                ", mansion_room_price_month='" + mansion_room_price_month + '\'' +
                ", mansion_room_orientation='" + mansion_room_orientation + '\'' +
                ", mansion_room_area='" + mansion_room_area + '\'' +
                ", mansion_room_physical_status='" + mansion_room_physical_status + '\'' +
                ", pic='" + pic + '\'' +
                ", str='" + str + '\'' +
                ", mansion_room_doorplate='" + mansion_room_doorplate + '\'' +
                ", mansion_room_position_no='" + mansion_room_position_no + '\'' +
                '}';
    }
}
