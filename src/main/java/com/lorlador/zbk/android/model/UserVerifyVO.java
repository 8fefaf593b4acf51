/*
 * Serializable holder for four identity-verification strings: a real name, an id number and two id
 * image references. All four are null until set through the public fields or the four-argument
 * constructor.
 */
package com.lorlador.zbk.android.model;

import java.io.Serializable;

public class UserVerifyVO implements Serializable{
    public String name = null; //真实姓名
    public String id = null; //身份证号
    public String idFrontImg = null;
    public String idBackImg = null;

    public UserVerifyVO() {

    }

    /**
     * The arguments go to the fields of the same names; the parameter order is name, id, front
     * image, back image.
     */
    public UserVerifyVO(String name, String id, String idFrontImg, String idBackImg) {
        this.id = id;
        this.name = name;
        this.idBackImg = idBackImg;
        this.idFrontImg = idFrontImg;
    }


}
