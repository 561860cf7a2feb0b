/*
 * Mutable key/value string pair; the no-argument constructor leaves both fields null.
 */
package cn.dorvebex.drug.model;

public class BaseKeyValueHolder {

    public String key;
    public String value;

    public BaseKeyValueHolder(){
    }

    public BaseKeyValueHolder(String key, String value){
        this.key = key;
        this.value = value;
    }
}
