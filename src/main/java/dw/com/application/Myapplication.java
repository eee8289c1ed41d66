/*
 * Application subclass that holds the signed-in user's state for the whole process: ids, grade
 * values, balances and score strings, location, and cached lists of shops, categories and cards.
 * Screens reach it through the Application object and read or write fields through plain getters
 * and setters. Nothing in it saves the values, so they last only as long as this object. Balance
 * and score strings start at "0", other strings at null, numbers at zero.
 */
package dw.com.application;

import android.app.Application;

import java.util.List;

import dw.com.entity.BusinessViewpagerEntity;
import dw.com.entity.CardEntity;
import dw.com.entity.ShopListEntity;

public class Myapplication extends Application {
    /**
     * Null until setUid runs, so getUid returns null before that.
     */
    private String uid;
    private String name;
    private String vipid;
    /**
     * Both ints start at 0 and hold whatever the setters give, with no range check.
     */
    private int grade;
    private int grades;
    private int msg_is_read;
    /**
     * Starts at "0" so a screen reading it before any setter shows "0" instead of null; keCash,
     * byscore, collect, jinscore, kjpoint, shouxf, yjscore and kyepoint follow the same rule.
     */
    private String money = "0";
    private int moni;
    private int iscfsy;
    private String keCash = "0";
    private String byscore = "0";
    private String phonenum;
    private String phone;
    /**
     * Starts at 0.0 like lontitude, which is itself a valid coordinate, so a reader cannot tell an
     * unset location from a real one by value.
     */
    private double latitude;
    private double lontitude;
    private String address;
    private int ui;
    /**
     * Holds the list reference given to setLists, so changes the caller makes to that list show
     * through getLists.
     */
    private List<ShopListEntity.ContentBean> lists;
    private ShopListEntity.ContentBean bean;
    private int num;
    private String collect = "0";
    /**
     * Category list shared between screens; null until setList runs.
     */
    private List<BusinessViewpagerEntity.ContentBean> list;
    /**
     * Card list shared between screens; null until setContentBeen runs.
     */
    private List<CardEntity.ContentBean> contentBeen;
    private String bytype;
    private String yintype;
    private String jinscore = "0";
    private String kjpoint = "0";
    private String shouxf = "0";
    private String yjscore = "0";
    private String kyepoint = "0";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVipid() {
        return vipid;
    }

    public void setVipid(String vipid) {
        this.vipid = vipid;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getGrades() {
        return grades;
    }

    public void setGrades(int grades) {
        this.grades = grades;
    }

    public int getMsg_is_read() {
        return msg_is_read;
    }

    public void setMsg_is_read(int msg_is_read) {
        this.msg_is_read = msg_is_read;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Stores any string given, including null, replacing the "0" default.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public int getMoni() {
        return moni;
    }

    public void setMoni(int moni) {
        this.moni = moni;
    }

    public int getIscfsy() {
        return iscfsy;
    }

    public void setIscfsy(int iscfsy) {
        this.iscfsy = iscfsy;
    }

    public String getKeCash() {
        return keCash;
    }

    public void setKeCash(String keCash) {
        this.keCash = keCash;
    }

    public String getByscore() {
        return byscore;
    }

    public void setByscore(String byscore) {
        this.byscore = byscore;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUi() {
        return ui;
    }

    public void setUi(int ui) {
        this.ui = ui;
    }

    public List<ShopListEntity.ContentBean> getLists() {
        return lists;
    }

    /**
     * Keeps the caller's reference; nothing here copies the list.
     */
    public void setLists(List<ShopListEntity.ContentBean> lists) {
        this.lists = lists;
    }

    public void setBean(ShopListEntity.ContentBean bean) {
        this.bean = bean;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public List<BusinessViewpagerEntity.ContentBean> getList() {
        return list;
    }

    public void setList(List<BusinessViewpagerEntity.ContentBean> list) {
        this.list = list;
    }

    public List<CardEntity.ContentBean> getContentBeen() {
        return contentBeen;
    }

    public void setContentBeen(List<CardEntity.ContentBean> contentBeen) {
        this.contentBeen = contentBeen;
    }

    public String getBytype() {
        return bytype;
    }

    public void setBytype(String bytype) {
        this.bytype = bytype;
    }

    public String getYintype() {
        return yintype;
    }

    public void setYintype(String yintype) {
        this.yintype = yintype;
    }

    public String getJinscore() {
        return jinscore;
    }

    public void setJinscore(String jinscore) {
        this.jinscore = jinscore;
    }

    public String getKjpoint() {
        return kjpoint;
    }

    public void setKjpoint(String kjpoint) {
        this.kjpoint = kjpoint;
    }

    public String getShouxf() {
        return shouxf;
    }

    public void setShouxf(String shouxf) {
        this.shouxf = shouxf;
    }

    public String getYjscore() {
        return yjscore;
    }

    public void setYjscore(String yjscore) {
        this.yjscore = yjscore;
    }

    public String getKyepoint() {
        return kyepoint;
    }

    public void setKyepoint(String kyepoint) {
        this.kyepoint = kyepoint;
    }
}
