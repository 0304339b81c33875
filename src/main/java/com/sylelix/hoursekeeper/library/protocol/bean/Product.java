/*
 * Holds the descriptive data of one product: brand, code, model, type, desc, several image strings
 * and a nested Platform. Each getter and setter reads or writes its field directly, with no
 * checks, defaults or copies, so a caller keeping the Platform it passed in sees any later change
 * made to it. Implementing Serializable marks it for Java serialization, which also needs a
 * non-null Platform value to be serializable.
 */
package com.sylelix.hoursekeeper.library.protocol.bean;

import java.io.Serializable;

public class Product extends BaseModel implements Serializable {
    private String brand;
    private String code;
    private String desc;
    private String fingerImage;
    /**
     * Integer rather than int, so id stays null until set, while type below is a primitive that
     * reads 0 when never set.
     */
    private Integer id;
    private String image;
    private String imageStyle1;
    private String imageStyle2;
    private String model;
    private Platform platform;
    private int type;

    public String getBrand() {
        return this.brand;
    }

    public String getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getFingerImage() {
        return this.fingerImage;
    }

    public Integer getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageStyle1() {
        return this.imageStyle1;
    }

    public String getImageStyle2() {
        return this.imageStyle2;
    }

    public String getModel() {
        return this.model;
    }

    public Platform getPlatform() {
        return this.platform;
    }

    public int getType() {
        return this.type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFingerImage(String fingerImage) {
        this.fingerImage = fingerImage;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageStyle1(String imageStyle1) {
        this.imageStyle1 = imageStyle1;
    }

    public void setImageStyle2(String imageStyle2) {
        this.imageStyle2 = imageStyle2;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists fields in a different order from their declaration, and unset strings print as 'null'
     * inside quotes: with only id 7 and code "A1" set it gives Product{id=7, code='A1',
     * model='null', ..., platform=null}. Platform is rendered through its own toString.
     */
    public String toString() {
        return "Product{id=" + this.id + ", code='" + this.code + '\'' + ", model='" + this.model + '\'' + ", brand='" + this.brand + '\'' + ", type=" + this.type + ", desc='" + this.desc + '\'' + ", image='" + this.image + '\'' + ", fingerImage='" + this.fingerImage + '\'' + ", imageStyle1='" + this.imageStyle1 + '\'' + ", imageStyle2='" + this.imageStyle2 + '\'' + ", platform=" + this.platform + '}';
    }
}
