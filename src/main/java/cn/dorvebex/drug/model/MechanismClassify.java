/*
 * Holds an ingredient's mechanism-of-action classification; the three classification strings
 * arrive encrypted and are decrypted once in the constructor through CryptoUtils.
 */
package cn.dorvebex.drug.model;

import android.text.TextUtils;

import java.io.Serializable;

import app.data.CryptoUtils;

/**
 * 作用机制分类
 */
public class MechanismClassify implements Serializable {

    public String mechanismClassify;
    public String classify1;
    public String classify2;
    public String ingredientName;

    public MechanismClassify(String ingredientName, String classify1, String classify2, String mechanismClassify){
        // Null or empty inputs skip decryption and leave their field null; ingredientName is
        // stored as given.
        if (!TextUtils.isEmpty(classify1)){
            this.classify1 = CryptoUtils.decrypt(classify1);
        }
        if (!TextUtils.isEmpty(classify2)){
            this.classify2 = CryptoUtils.decrypt(classify2);
        }
        if (!TextUtils.isEmpty(mechanismClassify)){
            this.mechanismClassify = CryptoUtils.decrypt(mechanismClassify);
        }
        this.ingredientName = ingredientName;

    }
}
