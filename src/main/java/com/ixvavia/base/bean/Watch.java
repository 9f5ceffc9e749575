/*
 * Stores one watch's settings as a greenDAO row keyed by watchMac, with push and warning toggles
 * as ints and the theme list persisted through a JSON converter. The nested converter turns the
 * list into Gson text on write and back into a new list on read, so the column holds a string
 * while the entity exposes a List. The full constructor and setters copy values in without checks,
 * and the getters return them unchanged.
 */
package com.ixvavia.base.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 手表。
 */
@Entity
public class Watch {

    /**
     * An ordinary column, not the key; getId and setId touch it, while the row key is watchMac.
     */
    private int Id;
    private String createTime;
    private String mac;
    private int phonePush;
    private int qqPush;
    private int sitWarn;
    private int smsPush;
    private int tiredWarn;
    private int turnWarn;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long userId;
    /**
     * columnType String makes the database column hold the converter's JSON text instead of the
     * list itself.
     */
    @Convert(converter = StyleConverter.class, columnType = String.class)
    private List<WatchTheme> style;
    private String version;
    private int wechatPush;
    /**
     * The primary key, so saving two Watch objects with the same watchMac targets one row.
     */
    @Id
    private String watchMac;
    private int power;
    private String powerUpdateTime;

    /**
     * Leaves ints and userId at 0 and every reference field, including style, null.
     */
    public Watch() {
    }

    public Watch(int Id, String createTime, String mac, int phonePush, int qqPush, int sitWarn, int smsPush, int tiredWarn, int turnWarn, long userId, List<WatchTheme> style, String version, int wechatPush, String watchMac, int power, String powerUpdateTime) {
        this.Id = Id;
        this.createTime = createTime;
        this.mac = mac;
        this.phonePush = phonePush;
        this.qqPush = qqPush;
        this.sitWarn = sitWarn;
        this.smsPush = smsPush;
        this.tiredWarn = tiredWarn;
        this.turnWarn = turnWarn;
        this.userId = userId;
        this.style = style;
        this.version = version;
        this.wechatPush = wechatPush;
        this.watchMac = watchMac;
        this.power = power;
        this.powerUpdateTime = powerUpdateTime;
    }

    /**
     * 表盘列表以 JSON 文本存库。
     */
    public static class StyleConverter implements PropertyConverter<List<WatchTheme>, String> {

        @Override
        public List<WatchTheme> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so
            // entries come back as WatchTheme objects rather than untyped maps; a null input
            // string returns null.
            return new Gson().fromJson(databaseValue, new TypeToken<List<WatchTheme>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<WatchTheme> entityProperty) {
            // A one-theme list becomes a one-element JSON array, and a null list becomes the text
            // "null", which convertToEntityProperty turns back into null; a new Gson is made on
            // each call.
            return new Gson().toJson(entityProperty);
        }
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPhonePush() {
        return phonePush;
    }

    public void setPhonePush(int phonePush) {
        this.phonePush = phonePush;
    }

    public int getQqPush() {
        return qqPush;
    }

    public void setQqPush(int qqPush) {
        this.qqPush = qqPush;
    }

    public int getSitWarn() {
        return sitWarn;
    }

    public void setSitWarn(int sitWarn) {
        this.sitWarn = sitWarn;
    }

    public int getSmsPush() {
        return smsPush;
    }

    public void setSmsPush(int smsPush) {
        this.smsPush = smsPush;
    }

    public int getTiredWarn() {
        return tiredWarn;
    }

    public void setTiredWarn(int tiredWarn) {
        this.tiredWarn = tiredWarn;
    }

    public int getTurnWarn() {
        return turnWarn;
    }

    public void setTurnWarn(int turnWarn) {
        this.turnWarn = turnWarn;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<WatchTheme> getStyle() {
        return style;
    }

    /**
     * Stores the given list reference, so changing that list later changes what the next save
     * writes.
     */
    public void setStyle(List<WatchTheme> style) {
        this.style = style;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getWechatPush() {
        return wechatPush;
    }

    public void setWechatPush(int wechatPush) {
        this.wechatPush = wechatPush;
    }

    public String getWatchMac() {
        return watchMac;
    }

    public void setWatchMac(String watchMac) {
        this.watchMac = watchMac;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getPowerUpdateTime() {
        return powerUpdateTime;
    }

    public void setPowerUpdateTime(String powerUpdateTime) {
        this.powerUpdateTime = powerUpdateTime;
    }
}
